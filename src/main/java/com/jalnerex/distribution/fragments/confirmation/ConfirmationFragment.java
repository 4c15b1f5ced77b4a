/*
 * Collects a delivery's proof of receipt: a drawn signature, optional photos picked with Pix, an
 * address for some invoices and the device's latest GPS fix, all written into the InvoiceDaoModel
 * passed in the fragment arguments. The confirm button checks the stored trip status, then the
 * address, then runs a background task that encodes the signature and photos as Base64 JPEGs. Back
 * on the UI thread, the presenter saves the invoice, the shop check-out time and the delivered
 * products, then calls onSuccess. onSuccess returns to MainActivity and may start a sync. Location
 * updates start on each resume and stop on destroy.
 */
package com.jalnerex.distribution.fragments.confirmation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.ImageViewer.ImageViewerFragment;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.fxn.utility.ImageQuality;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/*
    This class for signature add and product confirm

*/

public class ConfirmationFragment extends MvpFragment<ConfirmationPresenter>
        implements ConfirmationView, ImageAdapter.ImageClick {
    private View rootView;//set the layout view
    private SignaturePad mSignaturePad;
    private LinearLayout bottom_addImage;//for add multiple image
    private RecyclerView recyclerView;//show image list
    private static final int PERMISSIONS_REQUEST = 1;
    private static final String TAG = "TrackerService";
    private InvoiceDaoModel invoiceDaoModel;//set the data class object
    private ImageAdapter imageAdapter;//set the image adapter class
    private ArrayList<ImageDaoModel> imageDaoModels;//set the image array object
    /**
     * Request code shared by the storage request and the fine-location request, so the result
     * handler's case for it covers both answers.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private LocationManager locationManager;
    private LinearLayout linearLayoutLoaderView;
    private String invoicedLatitude;
    private String invoicedLogitude;
    //storage permission.
    private static String[] PERMISSIONS_STORAGE= {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * ConfirmationPresenter passes this value to DeliveredProductDao.insertData when it copies the
     * temporary invoice details into delivered products.
     */
    public static int CONFIRMATIONFRAGMENT=2;

    /**
     * Image paths last returned by the picker, handed back as pre-selected URLs so reopening the
     * picker keeps the current choice.
     */
    private ArrayList<String> returnValue = new ArrayList<>();
    private Options options;
    /**
     * Set by the signature pad listener; it gates both saving the photos and confirming the
     * delivery.
     */
    private boolean onSigned=false;
    private ImageView backButton;
    private Button bottom_confirm;
    private FusedLocationProviderClient client;
    private LocationRequest request;
    private LocationCallback locationCallback;
    private TextView textView_clear;
    private EditText editText_address;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirmation, container, false);
        return rootView;
    }

    @Override
    protected ConfirmationPresenter createPresenter() {
        return new ConfirmationPresenter(this);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inIt();
        onClick();
    }

    //set all control obj in local obj
    private void inIt() {
        // The invoice arrives serialized under the key invoiceDaoModel, and every later step reads
        // or updates this one object, including the location callback and the background save.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");
        backButton = rootView.findViewById(R.id.backButton);
        bottom_confirm = rootView.findViewById(R.id.bottom_confirm);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        bottom_addImage = rootView.findViewById(R.id.bottom_addImage);
        mSignaturePad= rootView.findViewById(R.id.signature_pad);
        textView_clear= rootView.findViewById(R.id.textView_clear);
        editText_address= rootView.findViewById(R.id.editText_address);
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
       returnValue = new ArrayList<>();
        imageAdapter =new ImageAdapter(getActivity(),this);
        imageDaoModels=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

       // Update flags 3 and 7 are the only ones that show the address field; the confirm handler
       // applies the same test to make the field required.
       if(  invoiceDaoModel.getIsUpdateFlag().equals("3")|| invoiceDaoModel.getIsUpdateFlag().equals("7")){
           editText_address.setVisibility(View.VISIBLE);
       }
        // Request code 100 set here must match the case in onActivityResult, where the picked
        // paths come back.
        options = Options.init()
                .setRequestCode(100)                                           //Request code for activity results
                .setCount(1000)                                                         //Number of images to restict selection count
                .setFrontfacing(false)                                         //Front Facing camera on start
                .setImageQuality(ImageQuality.LOW)                               //Image Quality
                .setPreSelectedUrls(returnValue)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)  //Orientaion
                .setPath("/pix/images");
        recyclerView.setAdapter(imageAdapter);
        // Asks for write access right away when it is not yet granted; the answer arrives under
        // request code 1.
        verifyStoragePermissions(getActivity());
        signaturePad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the picker or a permission dialog asks for
        // location again.
        getLoaction();
    }

    private void onClick() {
        backButton.setOnClickListener(v-> Objects.requireNonNull(getActivity()).onBackPressed());
        // image select for mutiple obj code
        bottom_addImage.setOnClickListener(v->{
            options.setPreSelectedUrls(returnValue);
            Pix.start((FragmentActivity) getContext(), options);

        });
        //signature to clear
        textView_clear.setOnClickListener(v->mSignaturePad.clear());

        //product confirmatoin
        bottom_confirm.setOnClickListener(v->{

            // getTripStatus parses the stored status and treats an empty value as 0. Statuses 0,
            // 1, 3, 4 and 5 show a dialog and stop here, while 2 or any other number goes on. For
            // example, a stored "4" shows "Trip closed" and nothing is saved.
            int tripstatus = presenter.getTripStatus(getActivity());
            switch (tripstatus) {
                case 0:
                case 1:
                    Utils.infoDialogue(getActivity(), "Gate Pass Not Approval");
                    return;
                case 3:
                    Utils.infoDialogue(getActivity(), "Trip In  ");
                    return;
                case 4:
                    Utils.infoDialogue(getActivity(), "Trip closed ");
                    return;
                case 5:
                    Utils.infoDialogue(getActivity(), "Trip canceled  ");
                    return;
            }


            // For flags 3 and 7 an empty address blocks confirmation; for every other flag the
            // address is set to an empty string so no earlier text is saved.
            if(invoiceDaoModel.getIsUpdateFlag().equals("3")|| invoiceDaoModel.getIsUpdateFlag().equals("7")){
                if(editText_address.getText().toString().isEmpty()){
                    Toast.makeText(getContext(),"Please enter Address",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    invoiceDaoModel.setInvoicedAddress(editText_address.getText().toString());
                }
            }else{
                invoiceDaoModel.setInvoicedAddress("");
            }
            // The picked images are written in the background work only when signed; the
            // signature check that confirms happens in onPostExecute.
            new AsyncTaskSaveData().execute();
        });
    }

    // on Signature add time code
    private void signaturePad() {
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Marking the pad as signed on the first stroke means a partly drawn signature
                // already counts.
                onSigned=true;
            }

            @Override
            public void onSigned() {
                onSigned=true;

            }

            @Override
            public void onClear() {
                onSigned=false;
            }
        });
    }

    //on Activity result for image set in adapter code
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("val", "requestCode ->  " + requestCode + "  resultCode " + resultCode);
        switch (requestCode) {
            case 100:
                // On a cancelled pick, the previous list and the adapter contents stay as they
                // were.
                if (resultCode == Activity.RESULT_OK) {
                    //ArrayList with image paths
                     returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                     // The adapter's list is replaced with the returned paths; the background save
                     // reads the paths from the adapter, not from returnValue.
                     imageAdapter.setList(returnValue);
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            //storage and gps permission
            case REQUEST_EXTERNAL_STORAGE:
                // Both checks read only the first grant result.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Cannot write images to external storage", Toast.LENGTH_SHORT).show();
                }
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A single granted result starts location updates, since this request code
                    // also carries the location permission answer.
                    fetchLocation();
                } else {
                    Log.d("tracker", "permission not granted");

                }
                break;
           //image picker permission
            case 9921:
            // Once the picker's permission is granted, the picker is reopened with the same
            // options.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(getActivity(), options);
            } else {
                Toast.makeText(getContext(), "Approve permissions to open Pix ImagePicker", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    @Override
    public void onSuccess() {
           // The presenter calls this at the end of confirmation, after all of its database
           // writes.
           Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();

           /*
           * this  intent method call for MainActivity
           * */
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("donumber", invoiceDaoModel.getDeliveryNo());
            intent.putExtra("customercode", invoiceDaoModel.getCustomerCode());
            // With CLEAR_TOP, an existing MainActivity is brought forward with the screens above
            // it closed, and it receives the delivery number and customer code.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        // The sync service starts only when a network is connected and the auto-sync preference is
        // on.
        if (isNetworkConnected()&& ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getAutoSync()) {
            Intent serviceIntent = new Intent(getContext(), SyncIntentService.class);
            serviceIntent.setAction("syn_call");
            Objects.requireNonNull(getContext()).startService(serviceIntent);
        }
    }

    @Override
    public void onShowApiLoadet() {
        linearLayoutLoaderView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideApiLoaader() {
        linearLayoutLoaderView.setVisibility(View.GONE);
    }

    //storage permission check method
    private static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Permission is requested only when it is not already held, so the result handler runs
        // only in that case.
        if (permission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);

        }
    }


    @Override
    public void imageSelected(String data) {
        // The viewer is given fragmentCode 1 and the tapped image path, and is shown as a dialog
        // that cannot be cancelled.
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode",1);
        bundle.putString("data",data);
        ImageViewerFragment ivdialog = new ImageViewerFragment();
        FragmentManager fragmentManager = getFragmentManager();
        ivdialog.setCancelable(false);
        ivdialog.setArguments(bundle);
        ivdialog.show(fragmentManager, "fragment_name");
    }

//ASYNC TASK
    private class AsyncTaskSaveData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // This runs off the UI thread. The signature is encoded even when nothing was drawn,
            // because onSigned is checked only for the photos and again in onPostExecute.
            Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
            //to make image to base64
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            // JPEG quality 30 out of 100 keeps the Base64 string small; Base64.DEFAULT inserts a
            // line break every 76 characters.
            signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outstr);
            String encode = Base64.encodeToString(outstr.toByteArray(), Base64.DEFAULT);
            invoiceDaoModel.setSignatureEncodedBitmap(encode);
            // Delivery status 1 is set before the signed check, so the in-memory model carries it
            // even when confirmation is refused.
            invoiceDaoModel.setDeliveryStatus("1");
            // Photos are stored only when the pad was signed and at least one photo was picked;
            // with no photos, updateImage is not called.
            if(onSigned && imageAdapter.getList().size()>0) {
                for (int i = 0; i < imageAdapter.getList().size(); i++) {
                    ImageDaoModel model= new ImageDaoModel();
                    File file = new File(imageAdapter.getList().get(i));
                    // Each path is decoded from its file at full size, re-compressed at quality 30
                    // and tagged with the delivery number, so the rows can be matched to this
                    // invoice.
                    Bitmap bm = new BitmapDrawable(Objects.requireNonNull(getContext()).getResources(), file.getAbsolutePath()).getBitmap();
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 30, o);
                    model.setImg(Base64.encodeToString(o.toByteArray(), Base64.DEFAULT));
                    model.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
                    imageDaoModels.add(model);
                }
                // All photos from this run go to ImageDao in one insert call.
                presenter.updateImage(getContext(),imageDaoModels);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show the loader
            onShowApiLoadet();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //hide the loader
            onHideApiLoaader();
            // Runs on the UI thread. confirmation does the invoice, shop, payment and
            // delivered-product writes in turn, then calls onSuccess.
            if(onSigned){
                presenter.confirmation(getContext(),invoiceDaoModel);
            }else {
                Toast.makeText(getContext(),"sign to confirm",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchLocation() {
        request = new LocationRequest();
        // Asks for a fix about every 5000 ms at high accuracy. Each result overwrites the
        // invoice's latitude and longitude strings, so the saved position is the last fix received
        // before confirming.
        request.setInterval(5000);

        request.setFastestInterval(5000);

        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Each resume asks again, so the callback of the last request is stopped first.
        if (client != null&&locationCallback!=null)
            client.removeLocationUpdates(locationCallback);
        client = LocationServices.getFusedLocationProviderClient(getContext());


        // Without fine-location permission no callback is registered, and the invoice keeps
        // whatever coordinates it already had.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // for gps updating
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Location location = locationResult.getLastLocation();

                    if (location != null) {
                        invoiceDaoModel.setInvoicedLatitude(String.valueOf(location.getLatitude()));
                        invoiceDaoModel.setInvoicedLongitude(String.valueOf(location.getLongitude()));
                        Log.d(TAG, String.valueOf(location.getLatitude()));
                    }
                }
            };
            // A null looper makes the callback run on the calling thread's looper, which here is
            // the main thread.
            client.requestLocationUpdates(request, locationCallback, null);

        }
    }
    private void getLoaction(){
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // A disabled GPS provider only shows a toast; the permission check and the request still
        // run.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getContext(),"Please enable location",Toast.LENGTH_SHORT).show();
        }
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        } else {
            // The request goes through the activity under code 1, the same code as the storage
            // request.
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping updates keeps the callback from writing into the invoice after the fragment is
        // destroyed.
        if (client != null&&locationCallback!=null)
            client.removeLocationUpdates(locationCallback);
        if (request != null)
            request.setExpirationDuration(1);

        Log.d(TAG, "onDestroy");
    }
}
