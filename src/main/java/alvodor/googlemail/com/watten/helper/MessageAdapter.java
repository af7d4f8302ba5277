/*
 * Backs a chat list view with Message objects capped at fifty, rendering each as a sent or
 * received row whose layout is chosen by Message.getMine.
 */
package alvodor.googlemail.com.watten.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alvodor.googlemail.com.watten.R;

public class MessageAdapter extends BaseAdapter {
	List<Message> messages = new ArrayList<Message>();
	Context context;
	 
	public MessageAdapter(Context context) {
		this.context = context;
	}
	 
	/**
	 * Adding the 51st message drops the oldest, so the list never exceeds 50 and every position
	 * shifts down by one.
	 */
	public void addMessage(Message message) {
		this.messages.add(message);
		if(messages.size() > 50){
			messages.remove(0); //remove first so the listview doesnt become too big
		}
		notifyDataSetChanged(); //to render the list we need to notify
	}
	 
	@Override
	public int getCount() {
		return messages.size();
	}
	 
	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}
	 
	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not stay with a message once old ones are
		// dropped.
		return i;
	}
	 	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = new ViewHolder();
		LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Message message = messages.get(i);
	 
		if (message.getMine()) {
			view = messageInflater.inflate(R.layout.message_mine, null);
			holder.body = view.findViewById(R.id.message_body);
			view.setTag(holder);
			holder.body.setText(message.getText());
		} else {
			view = messageInflater.inflate(R.layout.message_yours, null);
			holder.body = view.findViewById(R.id.message_body);
			view.setTag(holder);
			holder.body.setText(message.getText());
		}
	 
		return view;
	}
}
