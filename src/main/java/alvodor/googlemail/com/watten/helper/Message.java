/*
 * Holds one chat line's text and whether the local user sent it; MessageAdapter reads both to
 * choose the row layout.
 */
package alvodor.googlemail.com.watten.helper;

public class Message {
    private boolean mine; //is this message sent by me?
    private String text;

    public Message(String message, boolean mine) {
        super();
        this.text = message;
        this.mine = mine;
    }

    //Getters
    public String getText() {
    	return text;
    }
        
    public boolean getMine() {
    	return mine;
    }
}
