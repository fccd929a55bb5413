package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import stickyheaders.HeaderViewProvider;
import app.view.widgets.CustomFontResolver;
import theme.ThemeColors;

/**
 * Adapter for populating the message history screen.
 */
public final class MessageHistoryAdapter extends ArrayAdapter<BaseMessage> implements HeaderViewProvider, SectionIndexer {

	public final ArrayList<String> sectionNames;
	public List<BaseMessage> messages;
	public LayoutInflater inflater;
	public Typeface unreadTypeface;
	public Typeface readTypeface;

	/**
	 * Passes 0 as the layout because getView inflates its own layouts.
	 */
	public MessageHistoryAdapter(Context context, List<BaseMessage> messages) {
		super(context, 0, messages);

		sectionNames = new ArrayList<String>();
		this.messages = messages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		unreadTypeface = CustomFontResolver.getTypefaceByIndex(context, 11);
		readTypeface = CustomFontResolver.getTypefaceByIndex(context, 9);

		// Keeps distinct sections in first-seen order. Today, Today, Yesterday gives [Today,
		// Yesterday]. The match is case-sensitive.
		for (BaseMessage message : this.messages) {
			String section = message.getSection();
			if (!sectionNames.contains(section)) {
				sectionNames.add(section);
			}
		}
	}

	/* (non-Javadoc)
	 * @see stickyheaders.HeaderViewProvider#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		BaseMessage item = messages.get(position);
	    // A null message gets header id 0.
	    return item != null ? item.getSection().hashCode() : 0;
	}

	/* (non-Javadoc)
	 * @see stickyheaders.HeaderViewProvider#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
	    BaseMessage message = messages.get(position);
	    View view = convertView;
	    // For a null message, convertView is returned as given, which may be null.
	    if (message != null) {
		    if(view == null){
				view = inflater.inflate(R.layout.notification_history_list_header, parent, false);
		    }

			TextView sectionTextView = (TextView) view.findViewById(R.id.notification_history_info_header);
			View headerTopView = view.findViewById(R.id.notification_history_header_top);

		    // An empty section hides both the top bar and the header text.
		    if(!TextUtils.isEmpty(message.getSection())) {
		        headerTopView.setVisibility(View.VISIBLE);
			    sectionTextView.setVisibility(View.VISIBLE);
			    sectionTextView.setText(message.getSection());
			    sectionTextView.setContentDescription(message.getSection());
			    sectionTextView.setBackgroundColor(ThemeColors.headerBackgroundColor());

		    } else {
		        headerTopView.setVisibility(View.GONE);
			    sectionTextView.setVisibility(View.GONE);
		    }
	    }
	    return view;
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public BaseMessage getItem(int position) {
		return messages.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range section indexes. With 2 names, 7 becomes 1 and -3 becomes 0.
		if (section >= sectionNames.size()) {
			section = sectionNames.size() - 1;
		}
		else if (section < 0) {
			section = 0;
		}
	    String name =  sectionNames.get(section);
	    int result = 0;

	    for (int i = 0; i < messages.size(); i++) {
	    	BaseMessage message = messages.get(i);
	    	// Matching ignores case, unlike building the name list in the constructor.
	    	if (name.equalsIgnoreCase(message.getSection())) {
	    		result = i;
	    		break;
	    	}
	    }
	    return result;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position >= messages.size()) {
			position = messages.size() - 1;
		}
		else if (position < 0) {
			position = 0;
		}
	    BaseMessage message = messages.get(position);
	    // A null message maps to section 0.
	    return message != null ? sectionNames.indexOf(message.getSection()) : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		return sectionNames.toArray(new String[0]);
	}



	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseMessage message = messages.get(position);

		if (message != null) {
			int layout;

			AppConstants.MessageTypeEnum typeEnum = message.getMessageType();

			// The placeholder type gets its own cell. Every other type uses the normal list cell.
			if (AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION != typeEnum) {
				layout = R.layout.notification_history_list_cell;
			}
			else {
				layout = R.layout.notification_history_none_cell;
			}

			if (convertView != null) {
				Object tag = convertView.getTag();

				// The tag holds the boxed layout id. A recycled view inflated from the other
				// layout is discarded and re-inflated.
				if (tag == null || !tag.equals(layout)) {
					convertView = inflater.inflate(layout, parent, false);
					convertView.setTag(layout);
				}
			}
			else {
				convertView = inflater.inflate(layout, parent, false);
				convertView.setTag(layout);
			}

			// Only the list cell is filled. The placeholder cell is shown as inflated.
			if (convertView.getTag().equals(R.layout.notification_history_list_cell)) {
				TextView textView = (TextView) convertView.findViewById(R.id.notification_text);
				TextView category = (TextView) convertView.findViewById(R.id.notification_category);
				category.setText(message.getNotificationCategory());

				// Unread messages get a different category typeface from read ones.
				if (message.isUnreadState()) {
					category.setTypeface(unreadTypeface);
				}
				else {
					category.setTypeface(readTypeface);
				}

				textView.setText(message.getNotificationText());
			}
		}
		return convertView;
	}
}
