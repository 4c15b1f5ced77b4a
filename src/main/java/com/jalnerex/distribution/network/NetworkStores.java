/*
 * Declares the logistics API endpoints as a Retrofit service interface. Callers build an
 * implementation with NetworkClient's Retrofit instance, and each method's relative path is
 * resolved against that instance's base URL. Every method returns an RxJava Observable, and no
 * request is made until something subscribes to it. Form POSTs send @Field or @FieldMap values,
 * GETs send @Query parameters, and the two sync uploads send their objects as the request body
 * through the Retrofit converter.
 */
package com.jalnerex.distribution.network;

import com.jalnerex.distribution.model.NetworkResponse.ResponseData;
import com.jalnerex.distribution.model.NetworkResponse.attendance.NetworkResponseAttendananceList;
import com.jalnerex.distribution.model.NetworkResponse.attendanceTypr.NetworkResponseAttendance;
import com.jalnerex.distribution.model.NetworkResponse.dashboard.DashBoardNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.SearchDeliveryResponse;
import com.jalnerex.distribution.model.NetworkResponse.deliveryshoplist.DeliveryShopResponse;
import com.jalnerex.distribution.model.NetworkResponse.fcmregister.FcmRegisterNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.gatepass.GatePassNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.imageDetails.ImageDetailsNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.invoiceList.InvoiceListNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.invoicedetails.InvoiceDetailsNetworkResponse;
import com.jalnerex.distribution.model.NetworkResponse.login.LoginNetowrkResponse;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.NetworkResponseMandatoryList;
import com.jalnerex.distribution.model.NetworkResponse.paymentdetails.PaymentDetailsNetwork;
import com.jalnerex.distribution.model.NetworkResponse.sync.SyncResponse;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.inputParams.DeliveredInvoiceDetails;
import com.jalnerex.distribution.model.inputParams.Paymentdetails;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetworkStores {

    /**
     * Sends the three login values as form-encoded fields named version_key, user_name and
     * password.
     */
    @FormUrlEncoded
    @POST("userLogin")
    Observable<LoginNetowrkResponse> getUserLogin(@Field("version_key") String versionKey, @Field("user_name") String user_name, @Field("password") String password);

    /**
     * Each map entry becomes one form field, so callers choose the filter keys. This method shares
     * its name with the updateSerialNo overload below, and Java tells the two apart by parameter
     * type.
     */
    @FormUrlEncoded
    @POST("deliveryFilter")
    Observable<SearchDeliveryResponse> postDeliveryShopList(@FieldMap Map<String, String> params);


    @GET("dashboard")
    Observable<DashBoardNetworkResponse> getDashboardData(@Query("user_id") String user_id);

    @GET("deliveryList")
    Observable<DeliveryShopResponse> getDeliveryShopList(@Query("user_id") String user_id);

    /**
     * Takes the same form-map shape and returns the same response type as deliveryFilter, but
     * posts to updateCustomerOrderStatus.
     */
    @FormUrlEncoded
    @POST("updateCustomerOrderStatus")
    Observable<SearchDeliveryResponse> postUpdateCustomerInvoiceStatusToDispatched(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("assignDeliveryDriver")
    Observable<SearchDeliveryResponse> postAddToDeliveryList(@FieldMap Map<String, String> params);


    /**
     * DeliveryShopListSync sends its unsynced shop rows here as the request body. It reads
     * SyncResponse status 1 as accepted and status 0 as refused with a message.
     */
    @POST("updateSerialNo")
    Observable<SyncResponse> postDeliveryShopList(@Body ArrayList<DeliveryShopDaoModel> shopDaoModels);

    @GET("allInvoiceList")
    Observable<InvoiceListNetworkResponse> getAllInvoiceList(@Query("userCode") String userCode);


    @GET("allInvoiceDetailsList")
    Observable<InvoiceDetailsNetworkResponse> getAllInvoiceDetails(@Query("deliveryNo") String id, @Query("userCode") String userCode);

    /**
     * InvoiceListAndDetailsSync posts every pending DeliveredInvoiceDetails bundle in one body and
     * reads the SyncResponse status the same way: 1 means accepted, 0 means refused.
     */
    @POST("updateDelivery")
    Observable<SyncResponse> postDelivedDetails(@Body ArrayList<DeliveredInvoiceDetails> deliveredInvoiceDetails);

    /**
     * Sends a single Paymentdetails object as the body, not a list.
     */
    @POST("paymentDetails")
    Observable<SyncResponse> postCollectionDetails(@Body Paymentdetails paymentdetails);

    @GET("fcmRegister")
    Observable<FcmRegisterNetworkResponse> setFcmRegister(@Query("fcm_regId") String fcm_regId,
                                                          @Query("user_id") String user_id,
                                                          @Query("user_type") String user_type,
                                                          @Query("device_type") String device_type);

    @GET("driversPunchInOut")
    Observable<ResponseData> updateAttenance(@Query("countryId") String countryId,
                                             @Query("driverId") String driverId,
                                             @Query("typeId") String typeId,
                                             @Query("descriptions") String descriptions,
                                             @Query("status") String status,
                                             @Query("Id") String Id);

    @GET("getList")
    Observable<NetworkResponseAttendananceList> getAttendanceList(@Query("driverId") String driverId);

    /**
     * Gate pass updates also travel as GET query parameters. Only the annotation strings, such as
     * InOutStatus, reach the server; the Java parameter names do not.
     */
    @GET("manageGatePass")
    Observable<GatePassNetworkResponse> getupdateGAtePass(@Query("userCode") String userCode,
                                                          @Query("barCode") String barCode,
                                                          @Query("InOutStatus") String InOutStatus,
                                                          @Query("countryId") String countryId,
                                                          @Query("flag") String flag,
                                                          @Query("Id") String id);

    @GET("deliveryListImages")
    Observable<ImageDetailsNetworkResponse> getImageDetails(@Query("userCode") String userCode);

    @GET("updatedPaymentStatus")
    Observable<PaymentDetailsNetwork> getAllPaymentDetails(@Query("userCode") String userCode);

    @GET("getTypesList")
    Observable<NetworkResponseAttendance> getAttendanceTypeList();

    @GET("getMandatoryList")
    Observable<NetworkResponseMandatoryList> getMandatoryList(@Query("driverId") String driverId);
}
