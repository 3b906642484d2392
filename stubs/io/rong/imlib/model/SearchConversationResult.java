// Stand-in for the Rong IM client library's io.rong.imlib.model.SearchConversationResult: a
// conversation whose messages matched a search.
package io.rong.imlib.model;

public class SearchConversationResult {
    private final Conversation conversation;

    public SearchConversationResult(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
