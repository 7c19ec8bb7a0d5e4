/*
 * Fragment that shows the crop info search layout; it inflates that layout in onCreateView and
 * does no further setup when its activity is created, so none of the declared fields are assigned
 * here.
 */
package com.easemob.nzm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.nzm.R;
import com.easemob.nzm.adapter.ChatHistoryAdapter;
import com.easemob.nzm.domain.User;

import java.util.Map;

public class ChatSearchFragment extends Fragment {
    private ImageButton clearSearch;
    private EditText query;
    private ChatHistoryAdapter adapter;
    private InputMethodManager  inputMethodManager;
    private Map<String, User> contactList;
    private ListView listView;
    private boolean hidden;
    public RelativeLayout errorItem;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_cropinfo_search, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
}
