/*
 * A vertical layout that inflates its own list of Bluetooth devices and lets a caller replace the
 * shown devices and react to taps on them. All three constructors end in init, which inflates the
 * layout into this view, binds the list and color fields, and then attaches an adapter.
 * setDeviceList and setOnItemSelectListener both rely on init having run, since they use the
 * adapter and list view that init sets up.
 */
package com.dalmelio.ui.payment.g1p;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmelio.nativeapp.R;

import java.util.List;

public class G1PDeviceChoiceView extends LinearLayoutCompat {
    @BindView(R.id.device_list)
    ListView deviceListView;
    @BindColor(android.R.color.background_light)
    int backgroundColor;

    private ArrayAdapter<Object> adapter;


    public G1PDeviceChoiceView(Context context) {
        this(context, null);
    }

    public G1PDeviceChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public G1PDeviceChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_g1p_device_choice, this);

        ButterKnife.bind(this);

        setOrientation(LinearLayoutCompat.VERTICAL);
        // backgroundColor is only filled in by ButterKnife.bind, so binding must come before this
        // call; otherwise the int would still be zero and the background would be transparent.
        setBackgroundColor(backgroundColor);

        // The adapter has no items yet, and each row's text comes from the item's toString, shown
        // in the text1 view of the row layout.
        adapter = new ArrayAdapter<>(getContext(), R.layout.g1p_devices_list_item, android.R.id.text1);
        deviceListView.setAdapter(adapter);
    }

    public void setDeviceList(List<BluetoothDevice> devices) {
        // Clearing first makes each call a full replacement of the list, so earlier entries don't
        // pile up across repeated calls.
        adapter.clear();
        adapter.addAll(devices);
    }

    public void setOnItemSelectListener(AdapterView.OnItemClickListener listener) {
        deviceListView.setOnItemClickListener(listener);
    }
}
