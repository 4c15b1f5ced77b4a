package com.jalnerex.distribution.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.fragments.shoplist.RvAdapterShopList;
import com.jalnerex.distribution.fragments.shoplist.ShopFragment;

/**
 * Dialog for adding a delivery: searches the server by the chosen mode and lists the results.
 * The search and the picked delivery number both go to the ShopFragment.
 */
public class CustomAddDeliveryDialog extends AppCompatDialog {

    /**
     * Labels shown in the mode selector, in the same order as MODES.
     */
    private static final String[] MODE_LABELS = {"Delivery No", "Customer Name", "Invoice No", "Bar Code"};
    /**
     * Sent to the server as "flag".
     */
    private static final String[] MODES = {"deliveryNo", "customerName", "invoiceNo", "barCode"};

    /**
     * ShopFragment fills it with the search results.
     */
    public RvAdapterShopList rvAdapterShopList;
    private ShopFragment shopFragment;
    private EditText editText_search;
    private Spinner spinner_searchMode;

    public CustomAddDeliveryDialog(Activity activity, ShopFragment shopFragment) {
        super(activity);
        this.shopFragment = shopFragment;
        setContentView(R.layout.custom_add_delivery_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editText_search = findViewById(R.id.editText_search);
        spinner_searchMode = findViewById(R.id.spinner_searchMode);
        Button button_search = findViewById(R.id.button_search);
        RecyclerView recyclerView_searchList = findViewById(R.id.recyclerView_searchList);

        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, MODE_LABELS);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_searchMode.setAdapter(modeAdapter);

        rvAdapterShopList = new RvAdapterShopList(shopFragment);
        recyclerView_searchList.setAdapter(rvAdapterShopList);

        button_search.setOnClickListener(v -> this.shopFragment.onSearchApplied(
                editText_search.getText().toString(),
                MODES[spinner_searchMode.getSelectedItemPosition()]));
    }
}
