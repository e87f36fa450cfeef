/*
 * Lists the colours of a resource array as a three-column staggered grid and, when one is tapped,
 * opens the image editor on that colour as a plain background. The colour ints are read in
 * onCreateView before the list is built, because populatRecyclerView turns each one into a model
 * for the adapter. A tap passes the colour both as an intent extra and through static fields in
 * GlobalClass and Poetry. It also clears the static image URL and image name left by earlier
 * choices. The lifecycle hooks cast the host to MainActivity to set the title and drive the drawer
 * icon.
 */
package com.quanelio.HindiPoetryOnPhotos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;
import com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry;
import com.quanelio.HindiPoetryOnPhotos.adapter.Background;
import com.quanelio.HindiPoetryOnPhotos.model.BackgroundModel;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;

import java.util.ArrayList;

public class BackgroundSelection extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Last colour tapped on this screen; being static, it outlives the fragment and is overwritten
     * on every tap.
     */
    public static int codes;
    public static Boolean check;
    public int[] colorsarray;
    private static String navigateFrom;
    MainActivity obj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before populatRecyclerView, which walks this array; an empty array gives an
        // empty grid.
        colorsarray = getActivity().getResources().getIntArray(R.array.colors_array);
        View v = inflater.inflate(R.layout.photo_fragment_background, container, false);
        initViews(v);
        populatRecyclerView();
        return v;
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Three columns filled top to bottom; a staggered layout packs cells of unequal height
        // without row gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    private void populatRecyclerView() {
        final ArrayList<BackgroundModel> arrayList = new ArrayList<>();
        for (int i = 0; i < colorsarray.length; i++) {
            arrayList.add(
                    new BackgroundModel(colorsarray[i])
            );
        }

        final Background adapter = new Background(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.SetOnItemClickListener(new Background.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter was built from this same list, so position n is the nth colour of
                // the resource array.
                codes = arrayList.get(position).getcolorcodes();
                Intent i = new Intent(getActivity(), ImageEditor.class);
                // 2 is also the value Home sets on its plain-colour, background and online paths
                // before the editor is used.
                Poetry.dialogChoice = 2;
                i.putExtra(BitmapUtils.imageColorCode, codes);
                GlobalClass.colorCode = codes;
                GlobalClass.flickerImageUrl = null;
                GlobalClass.imageName = null;
                getActivity().startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.txt_background));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
    }
}
