/*
 * Shows one tutorial page: an image, a title and body text. newInstance sets the three fields
 * directly; onSaveInstanceState writes them to the bundle and onCreate reads them back, so a
 * recreated fragment keeps its page. onActivityCreated copies the fields into the views that
 * onCreateView inflated.
 */
package com.melrevio.mobile.passenger.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevio.mobile.passenger.R;

public class TutorialFragment extends Fragment {

	/**
	 * Bundle keys for the three page fields; onCreate restores state only when all of them are
	 * present.
	 */
	private static final String KEY_CONTENT       = "TutorialFragment:Content";
	private static final String KEY_SCREEN_CONTENT = "TutorialFragment:Screen";
	private static final String KEY_TITLE         = "TutorialFragment:Title"; 
	
	
    private String mContent      = "";
    /**
     * Image used when neither newInstance nor a saved state supplies one.
     */
    private int mScreenImageResource       = R.drawable.device_tutorial_1;
    private String mTitle        = "";
    private ImageView imageScreen;
    

    public static Fragment newInstance(String title, String content, int screen) {
        TutorialFragment fragment = new TutorialFragment();
        // content must not be null, since toString is called on it.
        fragment.mContent = content.toString();
        fragment.mScreenImageResource = screen;
        fragment.mTitle = title;
        return fragment;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept as a field so onDestroy can reach the same view later.
        imageScreen = (ImageView) getView().findViewById(R.id.imageView);
        imageScreen.setImageResource(mScreenImageResource);
        TextView mTextViewTitle = (TextView)getView().findViewById(R.id.textView);
        mTextViewTitle.setText(mTitle);
        TextView mTextContent = (TextView)getView().findViewById(R.id.textView2);
        mTextContent.setText(mContent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of the three keys is missing, every field keeps its current value, including
        // those newInstance set.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)
        		&& savedInstanceState.containsKey(KEY_SCREEN_CONTENT)
        			&& savedInstanceState.containsKey(KEY_TITLE)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            mScreenImageResource = savedInstanceState.getInt(KEY_SCREEN_CONTENT);
            mTitle = savedInstanceState.getString(KEY_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        outState.putInt(KEY_SCREEN_CONTENT, mScreenImageResource);
        outState.putString(KEY_TITLE, mTitle);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Clears this page's ImageView.
    	imageScreen.setImageDrawable(null);
    }
	
}
