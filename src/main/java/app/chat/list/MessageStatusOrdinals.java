/*
 * Builds a lookup array that turns each MessageStatus ordinal into a switch case number (SENDING
 * 1, SENT 2, FAILED 3); every other ordinal stays 0.
 */
package app.chat.list;

import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus;

/**
 * Switch table mapping {@link MessageStatus} ordinals to case indices.
 */
public abstract class MessageStatusOrdinals {
    public static final int[] $SwitchMap$com$quadevan$app$data$communicationData$chatsData$local$model$MessageStatus;

    static {
        // Sized by the enum's constant count so every ordinal is a valid index; each catch lets
        // the remaining entries be filled if that constant is absent at run time.
        int[] is = new int[MessageStatus.values().length];
        try {
            is[MessageStatus.SENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MessageStatus.SENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[MessageStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quadevan$app$data$communicationData$chatsData$local$model$MessageStatus = is;
    }
}
