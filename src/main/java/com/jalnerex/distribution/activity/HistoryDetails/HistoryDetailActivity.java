/*
 * Shows one invoice from history. The invoice model arrives as a serializable intent extra and its
 * header fields are written into text views. A ViewPager with tabs holds the delivered and pending
 * fragments, which FragmentViewPagerAdapter builds from the same model. The layout's back button
 * triggers the normal back behaviour.
 */
package com.jalnerex.distribution.activity.HistoryDetails;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class HistoryDetailActivity extends AppCompatActivity {

    ImageView backButton;
    private static int FRAGEMENTCODE;
    InvoiceDaoModel invoiceDaoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        // Read before the adapter and init use it; if the extra is absent the model is null, and
        // the first getter call in init throws a NullPointerException.
        invoiceDaoModel = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
        ViewPager viewPager=(ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentViewPagerAdapter(this,getSupportFragmentManager(),invoiceDaoModel));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Links the tabs to the pager, so tab labels come from the adapter's getPageTitle and
        // selecting a tab switches the page.
        tabLayout.setupWithViewPager(viewPager);

        // init must run first because it assigns backButton, which onClick then dereferences.
        init();
        onClick();
    }

    private void onClick(){
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void init(){
        // requireNonNull throws at once if the activity has no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        backButton=findViewById(R.id.backButton);
        TextView textView_customer_name=findViewById(R.id.textView_customer_name);
        TextView textView_vat=findViewById(R.id.textView_vat);
        TextView textView_shop_location=findViewById(R.id.textView_shop_location);
        TextView textView_exicutive_name=findViewById(R.id.textView_exicutive_name);
        TextView textView_invoic_date=findViewById(R.id.textView_invoic_date);
        TextView textView_delivery_type=findViewById(R.id.textView_delivery_type);
        TextView textView_VAT_Register_No=findViewById(R.id.textView_VAT_Register_No);
        TextView textView_customerCode=findViewById(R.id.textView_customerCode);
        TextView textView_sales_type=findViewById(R.id.textView_Sales_type);
        TextView textView_lpo=findViewById(R.id.textView_lpo);
        TextView textView_invoiceNumber=findViewById(R.id.textView_invoiceNumber);

        textView_lpo.setText(invoiceDaoModel.getCustomerlpo());
        textView_customer_name.setText(invoiceDaoModel.getCustomerName());
        // Both VAT fields show fixed text and are not read from the model.
        textView_vat.setText("N/A");
        textView_shop_location.setText(invoiceDaoModel.getCustomerArea());
        textView_exicutive_name.setText(invoiceDaoModel.getExecutiveName());
        textView_invoic_date.setText(invoiceDaoModel.getInvoiceDate());
        textView_delivery_type.setText(invoiceDaoModel.getDeliveryType());
        textView_VAT_Register_No.setText("N/A");
        textView_customerCode.setText(invoiceDaoModel.getCustomerCode());
        // The sales-type view is filled from the model's delivery mode.
        textView_sales_type.setText(invoiceDaoModel.getDeliveryMode());
        textView_invoiceNumber.setText(invoiceDaoModel.getInvoiceNo());
    }
}
