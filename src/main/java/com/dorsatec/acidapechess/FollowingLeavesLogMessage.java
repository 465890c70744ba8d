/*
 * Builds, when invoked, a log line naming the user from a following-leaves message as "f.d="
 * followed by the username; the message is not read before then.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.FollowingLeavesMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FollowingLeavesLogMessage extends Lambda<String> implements Function0<String> {
    final FollowingLeavesMessage message;

    @Override
    public final String invoke() {
        return "f.d=" + this.message.getUsername();
    }

    FollowingLeavesLogMessage(FollowingLeavesMessage message) {
        super(0);
        this.message = message;
    }
}
