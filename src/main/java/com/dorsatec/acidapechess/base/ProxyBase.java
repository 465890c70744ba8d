/*
 * Final AbstractSubpage subclass whose only constructor passes null to its superclass.
 */
package com.dorsatec.acidapechess.base;

import com.dorsatec.acidapechess.subpage.base.AbstractSubpage;

public final class ProxyBase extends AbstractSubpage {

	protected ProxyBase() {
		super(null);
	}
}
