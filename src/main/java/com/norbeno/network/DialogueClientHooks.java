/*
 * Routes dialogue open and close events to one static Handler whose default methods do nothing.
 * setHandler swaps in a real handler. After that, open passes the whole payload and close passes
 * only the entity id.
 */
package com.norbeno.network;

public final class DialogueClientHooks {
    private static Handler handler = new Handler() {
        @Override
        public void open(OpenDialoguePayload payload) {}

        @Override
        public void close(int entityId) {}
    };

    private DialogueClientHooks() {}

    public static void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    public static void open(OpenDialoguePayload payload) {
        handler.open(payload);
    }

    public static void close(int entityId) {
        handler.close(entityId);
    }

    public interface Handler {
        void open(OpenDialoguePayload payload);

        void close(int entityId);
    }
}
