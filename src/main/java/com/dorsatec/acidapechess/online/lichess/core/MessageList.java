/*
 * Wraps a list of messages as a single Message, keeping the given list itself after an unchecked
 * cast to List<Message>.
 */
package com.dorsatec.acidapechess.online.lichess.core;

import java.util.List;

public final class MessageList extends Message {
  private final List<Message> messages;

  public final List<Message> getMessages() {
    return this.messages;
  }

  @SuppressWarnings("unchecked")
  public MessageList(List<? extends Message> messages) {
    this.messages = (List<Message>) messages;
  }
}
