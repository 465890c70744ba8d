/*
 * Builds a log line that lists the ids of the incoming and outgoing challenges in a challenges
 * message. Nothing is read from the message until invoke runs, so the ids are gathered and joined
 * only then. The incoming ids come first, after "d.in.id=", and the outgoing ids follow after ";
 * d.out.id=".
 */
package com.dorsatec.acidapechess;

import com.dorsatec.acidapechess.online.lichess.core.ChallengesMessage;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChallengeIdsLogMessage extends Lambda<String> implements Function0<String> {
    final ChallengesMessage message;

    @Override
    public final String invoke() {
        StringBuilder builder = new StringBuilder().append("d.in.id=");
        Iterable incoming = this.message.getData().getIn();
        // Each challenge list is mapped to its ids in order. The capacity hint is the list size
        // when the Iterable is a Collection, and 10 otherwise.
        Collection incomingIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(incoming, 10));
        for (ChallengesMessage.Data.Challenge challenge : (Iterable<ChallengesMessage.Data.Challenge>) incoming) {
            incomingIds.add(challenge.getId());
        }
        // All six optional joinToString arguments are given at their defaults, so ids are
        // joined with ", " and nothing more. For example, incoming ids a and b with no outgoing
        // ones give "d.in.id=a, b; d.out.id=".
        StringBuilder withOutgoing = builder.append(CollectionsKt.joinToString(incomingIds, ", ", "", "", -1, "...", null))
                .append("; d.out.id=");
        Iterable outgoing = this.message.getData().getOut();
        // An empty outgoing list leaves nothing after "d.out.id=", so the line then ends with that
        // label.
        Collection outgoingIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(outgoing, 10));
        for (ChallengesMessage.Data.Challenge challenge : (Iterable<ChallengesMessage.Data.Challenge>) outgoing) {
            outgoingIds.add(challenge.getId());
        }
        return withOutgoing.append(CollectionsKt.joinToString(outgoingIds, ", ", "", "", -1, "...", null)).toString();
    }

    ChallengeIdsLogMessage(ChallengesMessage message) {
        super(0);
        this.message = message;
    }
}
