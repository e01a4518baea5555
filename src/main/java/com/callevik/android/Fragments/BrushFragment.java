/*
 * Bottom sheet for brush settings: a horizontal list of twelve preset colours plus two seek bars.
 * Each bar writes its value into a static field of MediaUrlBuilder and forwards it to the
 * ProgressView supplied through setBrushSettings. When the view is created, both bars and the
 * ProgressView are first set from the current static values, so the sheet reopens where it was
 * left. setBrushSettings must be called before the view is created, because onCreateView and every
 * listener call brushSettings directly.
 */
package com.callevik.android.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.adapters.ColorPickerAdapter;
import com.callevik.android.types.MediaUrlBuilder;

import ui.contract.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class BrushFragment extends BottomSheetDialogFragment implements ColorPickerAdapter.ColorSelectionListener {

    private ColorPickerAdapter colorAdapter;
    @BindView(R.id.seekbar_brush_size) SeekBar seekbar_brush_size;
    @BindView(R.id.seekbar_opacity) SeekBar seekbar_opacity;
    @BindView(R.id.recycler_color) RecyclerView recycler_color;
    /**
     * Receiver of every change made in this sheet; it is supplied from outside and never created
     * here.
     */
    private ProgressView brushSettings;

    /**
     * Builds the palette from colour resources in a fixed order, so adapter position 0 is Black
     * and position 11 is yellow_green_color_picker. getResources needs the fragment attached,
     * which holds when this is called from onCreateView.
     */
    private List<Integer> buildColorList(){
        List<Integer> colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.Black));
        colorList.add(getResources().getColor(R.color.blue_color_picker));
        colorList.add(getResources().getColor(R.color.brown_color_picker));
        colorList.add(getResources().getColor(R.color.green_color_picker));
        colorList.add(getResources().getColor(R.color.orange_color_picker));
        colorList.add(getResources().getColor(R.color.red_color_picker));
        colorList.add(getResources().getColor(R.color.red_orange_color_picker));
        colorList.add(getResources().getColor(R.color.sky_blue_color_picker));
        colorList.add(getResources().getColor(R.color.violet_color_picker));
        colorList.add(getResources().getColor(R.color.white));
        colorList.add(getResources().getColor(R.color.yellow_color_picker));
        colorList.add(getResources().getColor(R.color.yellow_green_color_picker));
        return colorList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        ButterKnife.bind(this,view);
        recycler_color.setHasFixedSize(true);
        recycler_color.setLayoutManager(new LinearLayoutManager(requireActivity(),LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorPickerAdapter(getContext(),buildColorList(),this);
        recycler_color.setAdapter(colorAdapter);
        // Initial values are pushed before the listeners are attached below, so these setProgress
        // calls do not write back into MediaUrlBuilder. SeekBar clamps a value outside its range,
        // but brushSettings still receives the static value as it is.
        seekbar_opacity.setProgress(MediaUrlBuilder.secondaryCode);
        brushSettings.showStep(MediaUrlBuilder.secondaryCode);
        seekbar_brush_size.setProgress(MediaUrlBuilder.primaryCode);
        brushSettings.setProgress(MediaUrlBuilder.primaryCode);
        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes made after this point also
                // overwrite the shared static value.
                MediaUrlBuilder.secondaryCode = progress;
                brushSettings.showStep(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        seekbar_brush_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size pairs with primaryCode and setProgress, opacity with secondaryCode
                // and showStep; swapping a pair would mix the two settings.
                MediaUrlBuilder.primaryCode = progress;
                brushSettings.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        return view;
    }

    @Override
    public void onColorSelected(int color) {
        // The adapter passes the selected colour int, which is forwarded unchanged.
        brushSettings.showPage(color);
    }

    public void setBrushSettings(ProgressView brushSettings){
        this.brushSettings=brushSettings;
    }

}
