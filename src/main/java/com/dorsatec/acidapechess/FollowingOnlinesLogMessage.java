/*
 * Builds, when invoked, a log line of "f.d=" followed by the string form of the message's
 * usernames value; the message is not read before then.
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.FollowingOnlinesMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FollowingOnlinesLogMessage extends Lambda<String> implements Function0<String> {
    final FollowingOnlinesMessage message;

    @Override
    public final String invoke() {
        return "f.d=" + this.message.getUsernames();
    }

    FollowingOnlinesLogMessage(FollowingOnlinesMessage message) {
        super(0);
        this.message = message;
    }
}
