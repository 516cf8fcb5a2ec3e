/*
 * Table from MessageStatus ordinals to fixed case numbers, SENT 1, SENDING 2, FAILED 3, with 0 for
 * any unlisted constant.
 */
package app.chat;

import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus;

public abstract class MessageStatusOrdinalMapAlt {
    public static final int[] $SwitchMap$com$quadevan$app$data$communicationData$chatsData$local$model$MessageStatus;

    static {
        int[] ordinals = new int[MessageStatus.values().length];
        // Separate try blocks mean one constant absent at runtime leaves only its own slot at 0
        // and the rest still load.
        try {
            ordinals[MessageStatus.SENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MessageStatus.SENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MessageStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quadevan$app$data$communicationData$chatsData$local$model$MessageStatus = ordinals;
    }
}
