/*
 * Holds the reply to a mailing subscription action: two lists of BnhpRestRegularMessageEntity, one
 * display switch and three int counters, on top of the members inherited from
 * BnhpRestBaseResponseEntity. Gson fills the fields by their exact names, because none has a
 * SerializedName. Every field has a getter and a setter, so callers can change the reply after it
 * is read.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class MailingSubscriptionActionData extends BnhpRestBaseResponseEntity{

    /**
     * Null, not empty, when the JSON has no "messages" key, so callers must check before looping
     * over it.
     */
    @Expose
    private List<BnhpRestRegularMessageEntity> messages;
    @Expose
    private int smsSendingMessageDisplaySwitch;
    /**
     * The add, cancel and update counters are separate ints that nothing here keeps in step with
     * each other or with the lists; a missing key leaves 0.
     */
    @Expose
    private int addAccountsCounter;
    @Expose
    private int cancelAccountsCounter;
    @Expose
    private int updateAccountsCounter;
    /**
     * A second list separate from messages, filled only from its own "displayedMessages" key and
     * null when that key is absent.
     */
    @Expose
    private List<BnhpRestRegularMessageEntity> displayedMessages;

    public int getSmsSendingMessageDisplaySwitch() {
        return smsSendingMessageDisplaySwitch;
    }

    public int getAddAccountsCounter() {
        return addAccountsCounter;
    }

    public void setAddAccountsCounter(int addAccountsCounter) {
        this.addAccountsCounter = addAccountsCounter;
    }

    public int getCancelAccountsCounter() {
        return cancelAccountsCounter;
    }

    public void setCancelAccountsCounter(int cancelAccountsCounter) {
        this.cancelAccountsCounter = cancelAccountsCounter;
    }

    public int getUpdateAccountsCounter() {
        return updateAccountsCounter;
    }

    public void setSmsSendingMessageDisplaySwitch(int smsSendingMessageDisplaySwitch) {
        this.smsSendingMessageDisplaySwitch = smsSendingMessageDisplaySwitch;
    }

    public void setUpdateAccountsCounter(int updateAccountsCounter) {
        this.updateAccountsCounter = updateAccountsCounter;

    }
    /**
     * @return The messages
     */
    public List<BnhpRestRegularMessageEntity> getMessages() {
        return messages;
    }

    /**
     * @param messages The messages
     */
    public void setMessages(List<BnhpRestRegularMessageEntity> messages) {
        this.messages = messages;
    }

    /**
     * @return The displayedMessages
     */
    public List<BnhpRestRegularMessageEntity> getDisplayedMessages() {
        return displayedMessages;
    }

    /**
     * @param displayedMessages The displayedMessages
     */
    public void setDisplayedMessages(List<BnhpRestRegularMessageEntity> displayedMessages) {
        this.displayedMessages = displayedMessages;
    }

}
