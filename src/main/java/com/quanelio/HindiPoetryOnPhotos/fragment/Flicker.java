/*
 * Searches an online photo service for a keyword and shows the results as a three-column grid. A
 * search runs once with the fixed word "Background" when the view is built, then again on each tap
 * of the search icon or on the keyboard's done action; all three paths go through search_click.
 * search_click hides the keyboard, strips whitespace, checks for an active network and hands the
 * keyword to SearchFlickerPhotos. Its callback either installs a new adapter for the returned
 * photo list or clears the grid and shows a toast when the list is empty. The lifecycle hooks set
 * the title and drawer icon on the MainActivity host.
 */
package com.quanelio.HindiPoetryOnPhotos.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.adapter.FlickerImage;
import com.quanelio.HindiPoetryOnPhotos.api.SearchFlickerPhotos;
import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotoData;
import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotosData;
import com.quanelio.HindiPoetryOnPhotos.utils.FlickrSearchOnResult;

import java.util.List;

public class Flicker extends Fragment {
    EditText editText;
    RecyclerView recyclerview;
    private FlickerImage adapter;
    List<FlickerPhotoData> photosList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_fragment_flicker, container, false);
        editText = (EditText) view.findViewById(R.id.editText_search);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerView_flickr_photos);

        // Runs before the listeners are set, so the grid starts loading a default search as soon
        // as the screen opens.
        search_click("Background");
        AppCompatImageView searchBtn = (AppCompatImageView) view.findViewById(R.id.search_click);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_click(editText.getText().toString());
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action id returns false, so the editor falls back to its default
                // handling for it.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search_click(editText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        return view;
    }

    public void search_click(String searchText) {
        hideSoftKeyboard();
        // Whitespace is removed everywhere, not just trimmed: "sunset beach" becomes
        // "sunsetbeach", and input made only of spaces becomes empty.
        String searchKY = searchText.replaceAll("\\s+", "");
        if (isNetworkConnected()) {
            // An empty keyword does nothing at all; unlike the offline case, no toast is shown.
            if (!searchKY.equalsIgnoreCase("")) {
                new SearchFlickerPhotos(getContext(), searchKY, new FlickrSearchOnResult() {
                    @Override
                    public void onResultReceived(FlickerPhotosData listFlickerImages) {
                        // A null result changes nothing, so the previous grid stays on screen.
                        // Nor does one that comes after the screen has been left.
                        if (listFlickerImages != null && getActivity() != null) {
                            photosList = listFlickerImages.getPhotos();
                            // Each non-empty result gets a new adapter and layout manager instead
                            // of updating the old adapter, so earlier results are replaced as a
                            // whole.
                            if (photosList.size() > 0) {
                                adapter = new FlickerImage(getActivity(), photosList);
                                recyclerview.setAdapter(adapter);
                                recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            } else if (photosList.size() == 0) {
                                Toast.makeText(getActivity(), "No Result Found...", Toast.LENGTH_SHORT).show();
                                // Setting the adapter to null empties the grid, so photos from an
                                // earlier search do not stay on screen under a no-result message.
                                recyclerview.setAdapter(null);
                            }
                        }
                    }
                }).execute();
            }
        } else if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a null active network counts as offline; any network that is reported is treated as
        // connected.
        return activeNetwork != null;
    }

    public void hideSoftKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.txt_online));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
        // Closes a keyboard left open by the search field when the screen goes away.
        hideSoftKeyboard();
    }
}
