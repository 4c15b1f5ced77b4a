// A stand-in for the company's logistics API server (the app's network/NetworkStores, whose base
// URL ends in /logistics_api/), which cannot be had here. It answers the same endpoints from an
// in-memory state that is loaded from a small JSON data file at start.
package logisticsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Small HTTP server on 127.0.0.1 that answers the app's logistics API from in-memory state (a Gson
 * JsonObject: drivers with user data and a trip, shops, deliveries with invoice fields and lines,
 * notices, attendance types and records, push tokens). Every answer is computed from that state and
 * the uploads change it; a refused request (the failure answer, e.g. status 0 with a msg) changes
 * nothing.
 * <p>
 * A delivery is one invoice of one shop; the driver's shop list groups his deliveries by customer.
 * Trip statuses ("trip.status" of a driver) move by manageGatePass in this order only: "0" inactive
 * → warehouse out scan → "1" active → gate pass out scan → "2" dispatched (deliveries allowed) →
 * gate pass in scan → "3" trip in → warehouse in scan → "4" trip closed; "5" (cancelled) comes only
 * from the data file.
 */
public class LogisticsServer {

    public static final String DEFAULT_DATA_FILE = "stubs/logisticsserver/data.json";
    private static final String API = "/logistics_api/";
    private static final String OPEN = "00:00:00";
    private static final String[] TRIP_LABELS = {"InActive", "Active", "Dispatch", "Trip In", "Trip Close", "Cancel"};
    /** Endpoint, HTTP method, failure shape (see {@link #failure}). */
    private static final String[][] ENDPOINTS = {{"userLogin", "POST", "login"}, {"fcmRegister", "GET", "result"},
            {"dashboard", "GET", "status"}, {"deliveryList", "GET", "status"}, {"allInvoiceList", "GET", "status"},
            {"allInvoiceDetailsList", "GET", "status"}, {"updatedPaymentStatus", "GET", "status"},
            {"deliveryListImages", "GET", "status"}, {"deliveryFilter", "POST", "search"},
            {"assignDeliveryDriver", "POST", "search"}, {"updateCustomerOrderStatus", "POST", "search"},
            {"updateSerialNo", "POST", "sync"}, {"updateDelivery", "POST", "sync"}, {"paymentDetails", "POST", "sync"},
            {"driversPunchInOut", "GET", "result"}, {"getList", "GET", "result"}, {"getMandatoryList", "GET", "result"},
            {"getTypesList", "GET", "result"}, {"manageGatePass", "GET", "gatepass"}};
    /** Invoice fields that updateDelivery takes over from the uploaded invoice. */
    private static final String[] INVOICE_UPLOAD_KEYS = {"deliveryStatus", "paymentStatus", "payment_collected_mode",
            "customer_delivery_status", "checkInTime", "checkOutTime", "SignatureEncodedBitmap", "invoicedAddress",
            "invoicedLatitude", "invoicedLongitude"};
    private static final String[] INVOICE_KEYS = {"id", "invoiceNo", "deliveryNo", "invoiceDate", "customerCode",
            "companyCode", "companyName", "executiveID", "executiveName", "deliveryType", "deliveryMode",
            "deliveryStatus", "paymentStatus", "payment_collected_mode", "customer_delivery_status", "customerLPO",
            "isUpdateFlag", "invoicedAddress", "checkInTime", "checkOutTime", "SignatureEncodedBitmap", "discount",
            "VAT_Amount", "Total_Without_VAT", "Total_With_VAT"};
    private static final String[] LINE_KEYS = {"id", "itemNo", "productNo", "productModel", "barCode", "UOM",
            "unitPrice", "discount", "VAT_Amount", "Total_Without_VAT", "Total_With_VAT"};
    private static final String[] LINE_INVOICE_KEYS = {"deliveryNo", "invoiceNo", "invoiceDate", "customerCode",
            "companyCode", "companyName", "executiveID", "executiveName", "deliveryType", "deliveryMode",
            "deliveryStatus", "customerLPO"};
    /** Searchable fields of a deliveryFilter result (DataItem keys). */
    private static final List<String> SEARCH_FIELDS = Arrays.asList("deliveryNo", "customerName", "invoiceNo",
            "barCode", "area", "customerCode");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject state;
    private final HttpServer server;
    private int nextAttendanceId = 1;

    private LogisticsServer(HttpServer server, JsonObject state) {
        this.server = server;
        this.state = state;
        normalize();
    }

    /** Loads the data file and listens on 127.0.0.1 at the port (0 picks a free one). */
    public static LogisticsServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        LogisticsServer logistics = new LogisticsServer(http, data);
        http.createContext("/", logistics::handle);
        http.start();
        return logistics;
    }

    /** Arguments: [port (default 8089)] [data file (default stubs/logisticsserver/data.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        LogisticsServer logistics = start(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE));
        System.out.println("Logistics API stand-in at " + logistics.baseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return probeUrl() + "logistics_api/";
    }

    public String probeUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The live in-memory state, for tests to inspect. Requests are served one at a time under this server's lock. */
    public synchronized JsonObject getState() {
        return state;
    }

    // ------------------------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/")) {
                send(exchange, 200, null); // the app's connectivity probe (HEAD /)
                return;
            }
            String[] endpoint = null;
            for (String[] e : ENDPOINTS) if (path.equals(API + e[0])) endpoint = e;
            if (endpoint == null) {
                send(exchange, 404, failure("status", "Unknown endpoint " + path));
            } else if (!endpoint[1].equals(exchange.getRequestMethod())) {
                send(exchange, 405, failure(endpoint[2], "Use " + endpoint[1] + " for " + endpoint[0]));
            } else {
                send(exchange, 200, answer(exchange, endpoint));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(HttpExchange exchange, String[] endpoint) throws IOException {
        JsonObject before = state.deepCopy();
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement json = null;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(body));
            } else if (!body.trim().isEmpty()) {
                json = gson.fromJson(body, JsonElement.class);
            }
            return answer(endpoint[0], params, json);
        } catch (RuntimeException e) {
            for (String key : new ArrayList<>(state.keySet())) state.remove(key);
            for (Map.Entry<String, JsonElement> entry : before.entrySet()) state.add(entry.getKey(), entry.getValue());
            return failure(endpoint[2], e instanceof Fail ? e.getMessage() : "Bad request: " + e);
        }
    }

    private void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        if (body == null || "HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Decodes a query string or form body. A repeated key keeps its last value. */
    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        try {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** The failure answer of each kind of endpoint, in the keys its response model reads. */
    private static JsonObject failure(String kind, String msg) {
        switch (kind) {
            case "login": return reply("user_exist", false, "msg", msg);
            case "result": return reply("result", false, "msg", msg);
            case "status": return reply("status", 0, "msg", msg);
            case "sync": return reply("status", 0, "message", msg);
            case "search": return reply("status", false, "message", msg);
            default: return reply("status", false, "msg", msg);
        }
    }

    // ------------------------------------------------------------------------------------ endpoints

    private JsonObject answer(String name, Map<String, String> p, JsonElement body) {
        switch (name) {
            case "userLogin": {
                JsonObject d = find("drivers", "user_name", need(p, "user_name"));
                if (d == null || !need(p, "password").equals(str(d, "password"))) {
                    throw new Fail("Invalid user name or password");
                }
                return reply("user_exist", true, "msg", "Login successful", "arrUserData", d.get("userData").deepCopy());
            }
            case "fcmRegister": {
                String token = need(p, "fcm_regId");
                state.getAsJsonObject("fcmTokens").addProperty(driverCode(need(p, "user_id")), token);
                return reply("result", true, "msg", "Token registered");
            }
            case "dashboard":
                return dashboard(need(p, "user_id"));
            case "deliveryList":
                return deliveryList(need(p, "user_id"));
            case "allInvoiceList": {
                JsonArray list = new JsonArray();
                for (JsonObject d : deliveriesOf(need(p, "userCode"))) {
                    JsonObject row = pick(d, INVOICE_KEYS);
                    putShop(row, d, "customerName", "customerName", "customerArea", "customerArea");
                    row.addProperty("totalItems", String.valueOf(d.getAsJsonArray("lines").size()));
                    row.addProperty("totalInvoice", "1");
                    list.add(row);
                }
                return reply("status", 1, "msg", "success", "arrInvoiceList", list);
            }
            case "allInvoiceDetailsList":
                return invoiceDetails(need(p, "deliveryNo"), need(p, "userCode"));
            case "updatedPaymentStatus": {
                JsonArray payments = new JsonArray();
                JsonArray cheques = new JsonArray();
                for (JsonObject d : deliveriesOf(need(p, "userCode"))) {
                    for (JsonElement payment : d.getAsJsonArray("payments")) {
                        JsonObject row = payment.getAsJsonObject().deepCopy();
                        row.addProperty("deliveryNo", str(d, "deliveryNo"));
                        payments.add(row);
                    }
                    for (JsonElement image : d.getAsJsonArray("chequeImages")) {
                        cheques.add(reply("deliveryNo", str(d, "deliveryNo"), "chequeImage", image));
                    }
                }
                return reply("status", 1, "msg", "success", "arrPayment", payments, "arrChequeDetails", cheques);
            }
            case "deliveryListImages": {
                JsonArray list = new JsonArray();
                for (JsonObject d : deliveriesOf(need(p, "userCode"))) {
                    for (JsonElement image : d.getAsJsonArray("images")) {
                        list.add(reply("deliveryNo", str(d, "deliveryNo"), "deliveryImage", image));
                    }
                }
                return reply("status", 1, "msg", "success", "arrImageList", list);
            }
            case "deliveryFilter":
                return deliveryFilter(need(p, "flag"), need(p, "key"));
            case "assignDeliveryDriver":
                return assign(driverCode(need(p, "driver_id")), need(p, "delivery_no"));
            case "updateCustomerOrderStatus": {
                String invoiceNo = need(p, "invoice_no");
                String status = need(p, "status");
                JsonObject d = find("deliveries", "invoiceNo", invoiceNo);
                if (d == null) throw new Fail("Invoice not found: " + invoiceNo);
                d.addProperty("customer_delivery_status", status);
                return reply("status", true, "message", "Status updated");
            }
            case "updateSerialNo":
                return updateSerialNo(array(body));
            case "updateDelivery":
                return updateDelivery(array(body));
            case "paymentDetails":
                return paymentDetails(object(body, "body"));
            case "driversPunchInOut":
                return punch(driverCode(need(p, "driverId")), need(p, "typeId"), need(p, "descriptions"),
                        need(p, "status"), p.get("Id"));
            case "getList":
                return attendance(driverCode(need(p, "driverId")), false);
            case "getMandatoryList":
                return attendance(driverCode(need(p, "driverId")), true);
            case "getTypesList": {
                JsonArray list = new JsonArray();
                for (JsonObject type : all("attendanceTypes")) {
                    if (!isMandatory(type)) list.add(pick(type, "id", "categoryType"));
                }
                return reply("result", true, "msg", "success", "arrCategoryList", list);
            }
            default: // manageGatePass
                return gatePass(driverCode(need(p, "userCode")), need(p, "barCode"), need(p, "InOutStatus"),
                        need(p, "flag"), need(p, "Id"));
        }
    }

    private JsonObject dashboard(String user) {
        JsonObject trip = driver(user).getAsJsonObject("trip");
        List<JsonObject> deliveries = deliveriesOf(user);
        int delivered = 0;
        for (JsonObject d : deliveries) delivered += "1".equals(str(d, "deliveryStatus")) ? 1 : 0;
        return reply("status", 1, "msg", "success", "tripId", str(trip, "tripId"), "tripstatus", str(trip, "status"),
                "intTodayCount", String.valueOf(deliveries.size()), "intDeliveryCount", delivered,
                "intPendingDeliveryCount", deliveries.size() - delivered,
                "arrNotice", state.getAsJsonArray("notices").deepCopy());
    }

    /** One row per shop (customer) of the driver's deliveries, taken from its first delivery. */
    private JsonObject deliveryList(String user) {
        String tripId = str(driver(user).getAsJsonObject("trip"), "tripId");
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject d : deliveriesOf(user)) {
            if (!byShop.containsKey(str(d, "customerCode"))) {
                byShop.put(str(d, "customerCode"), new ArrayList<JsonObject>());
            }
            byShop.get(str(d, "customerCode")).add(d);
        }
        JsonArray list = new JsonArray();
        for (List<JsonObject> deliveries : byShop.values()) {
            JsonObject first = deliveries.get(0);
            JsonObject row = pick(first, "id", "deliveryNo", "invoiceNo", "invoiceDate", "deliveryType", "deliveryMode",
                    "customerCode", "slNo", "shopCheckinTime", "shopCheckOutTime");
            putShop(row, first, "customerName", "customerName", "customerArea", "customerArea",
                    "customerLattitude", "customerLattitude", "customerLongitude", "customerLongitude");
            int items = 0;
            boolean delivered = true;
            for (JsonObject d : deliveries) {
                items += d.getAsJsonArray("lines").size();
                delivered &= "1".equals(str(d, "deliveryStatus"));
            }
            row.addProperty("totalItems", String.valueOf(items));
            row.addProperty("totalInvoice", String.valueOf(deliveries.size()));
            row.addProperty("deliveryStatus", delivered ? "1" : "0");
            row.addProperty("tripID", tripId);
            list.add(row);
        }
        return reply("status", 1, "msg", "success", "arrDeliveryList", list);
    }

    /** The lines of one of the driver's deliveries, or of all of them for deliveryNo "all". */
    private JsonObject invoiceDetails(String deliveryNo, String user) {
        List<JsonObject> deliveries = deliveriesOf(user);
        if (!deliveryNo.equals("all")) {
            JsonObject d = delivery(deliveryNo);
            if (!deliveries.contains(d)) throw new Fail("Delivery " + deliveryNo + " is not assigned to " + user);
            deliveries = Arrays.asList(d);
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : deliveries) {
            for (JsonElement line : d.getAsJsonArray("lines")) {
                JsonObject row = pick(line.getAsJsonObject(), LINE_KEYS);
                for (String key : new String[]{"qty", "deliveryQty", "pendingQty"}) {
                    row.addProperty(key, str(line.getAsJsonObject(), key));
                }
                for (String key : LINE_INVOICE_KEYS) row.addProperty(key, str(d, key));
                putShop(row, d, "customerName", "customerName", "customerArea", "customerArea");
                list.add(row);
            }
        }
        return reply("status", 1, "msg", "success", "arrInvoiceDetailsList", list);
    }

    /**
     * Searches the deliveries that no driver has and that are not delivered. flag picks the field:
     * deliveryNo, customerName, invoiceNo, barCode, area (or customerArea), customerCode; any other
     * flag searches all of them. key is a case-insensitive substring ("" finds all).
     */
    private JsonObject deliveryFilter(String flag, String key) {
        String field = flag.equals("customerArea") ? "area" : flag;
        List<String> fields = SEARCH_FIELDS.contains(field) ? Arrays.asList(field) : SEARCH_FIELDS;
        JsonArray found = new JsonArray();
        for (JsonObject d : all("deliveries")) {
            if (!str(d, "driverId").isEmpty() || "1".equals(str(d, "deliveryStatus"))) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "deliveryNo", "invoiceNo", "invoiceDate", "customerCode", "deliveryType",
                    "deliveryMode", "barCode", "slNo"}) {
                item.addProperty(k, str(d, k));
            }
            putShop(item, d, "customerName", "customerName", "customerArea", "area");
            item.addProperty("totalItems", String.valueOf(d.getAsJsonArray("lines").size()));
            item.addProperty("tripID", "");
            item.addProperty("status", str(d, "deliveryStatus"));
            for (String f : fields) {
                if (str(item, f).toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT))) {
                    found.add(item);
                    break;
                }
            }
        }
        if (found.size() == 0) throw new Fail("No delivery found");
        return reply("status", true, "message", "success", "data", found);
    }

    private JsonObject assign(String user, String deliveryNo) {
        JsonObject d = delivery(deliveryNo);
        String current = str(d, "driverId");
        if (!current.isEmpty() && !current.equals(user)) {
            throw new Fail("Delivery " + deliveryNo + " is already assigned to another driver");
        }
        if (current.isEmpty()) {
            int last = 0;
            for (JsonObject mine : deliveriesOf(user)) last = Math.max(last, mine.get("slNo").getAsInt());
            d.addProperty("driverId", user);
            d.addProperty("slNo", last + 1);
        }
        return reply("status", true, "message", "Delivery " + deliveryNo + " assigned");
    }

    /** Sets serial number and shop check-in/out times on every delivery of the same driver and shop. */
    private JsonObject updateSerialNo(JsonArray shops) {
        for (JsonElement e : shops) {
            JsonObject shop = object(e, "shop");
            JsonObject target = delivery(need(shop, "deliveryNo"));
            for (JsonObject d : all("deliveries")) {
                if (d == target || !str(target, "driverId").isEmpty() && str(d, "driverId").equals(str(target, "driverId"))
                        && str(d, "customerCode").equals(str(target, "customerCode"))) {
                    if (shop.has("slNo")) d.addProperty("slNo", shop.get("slNo").getAsInt());
                    if (shop.has("shopCheckInTime")) d.addProperty("shopCheckinTime", str(shop, "shopCheckInTime"));
                    if (shop.has("shopCheckOutTime")) d.addProperty("shopCheckOutTime", str(shop, "shopCheckOutTime"));
                }
            }
        }
        return reply("status", 1, "message", "Serial numbers updated");
    }

    /** Takes over each uploaded invoice's status fields, its lines' delivered/pending quantities and its photos. */
    private JsonObject updateDelivery(JsonArray uploads) {
        for (JsonElement e : uploads) {
            JsonObject upload = object(e, "delivery");
            JsonObject invoice = object(upload.get("invoice"), "invoice");
            JsonObject d = delivery(need(invoice, "deliveryNo"));
            for (String key : INVOICE_UPLOAD_KEYS) {
                if (invoice.has(key) && !invoice.get(key).isJsonNull()) {
                    d.addProperty(key, invoice.get(key).getAsString());
                }
            }
            for (JsonElement sent : optArray(upload, "invoiceDetail")) {
                JsonObject detail = object(sent, "invoiceDetail");
                JsonObject line = line(d, detail);
                line.addProperty("deliveryQty", detail.has("deliveryQty") ? detail.get("deliveryQty").getAsInt() : 0);
                if (detail.has("pendingQty")) line.addProperty("pendingQty", detail.get("pendingQty").getAsInt());
            }
            for (JsonElement sent : optArray(upload, "image")) {
                JsonObject image = object(sent, "image");
                JsonObject owner = image.has("deliveryNo") ? delivery(str(image, "deliveryNo")) : d;
                owner.getAsJsonArray("images").add(need(image, "img"));
            }
        }
        return reply("status", 1, "message", "Delivery details updated");
    }

    private JsonObject paymentDetails(JsonObject body) {
        if (!body.has("paymentdetails") && !body.has("chequeImages")) throw new Fail("Missing field: paymentdetails");
        for (JsonElement e : optArray(body, "paymentdetails")) {
            JsonObject payment = object(e, "payment");
            delivery(need(payment, "deliveryNo")).getAsJsonArray("payments").add(reply("chequeNo",
                    str(payment, "chequeNumber"), "amount", need(payment, "amount"),
                    "paymentMode", need(payment, "collectionMode")));
        }
        for (JsonElement e : optArray(body, "chequeImages")) {
            JsonObject image = object(e, "cheque image");
            delivery(need(image, "deliveryNo")).getAsJsonArray("chequeImages").add(need(image, "img"));
        }
        return reply("status", 1, "message", "Payment details updated");
    }

    /**
     * status "0" punches in to attendance type typeId (a new open record, punch-out "00:00:00");
     * status "1" punches out the driver's record whose id is Id.
     */
    private JsonObject punch(String user, String typeId, String descriptions, String status, String id) {
        LocalDateTime now = LocalDateTime.now();
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        String dateTime = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        if (status.equals("0")) {
            JsonObject type = find("attendanceTypes", "id", typeId);
            if (type == null) throw new Fail("Unknown attendance type " + typeId);
            for (JsonObject r : filter("attendance", "driverId", user)) {
                if (str(r, "masterId").equals(typeId) && OPEN.equals(str(r, "punchOut"))) {
                    throw new Fail("Already checked in to " + str(type, "categoryType"));
                }
            }
            state.getAsJsonArray("attendance").add(reply("id", nextAttendanceId++, "driverId", user, "masterId", typeId,
                    "typeName", str(type, "categoryType"), "descriptions", descriptions, "punchIn", time,
                    "punchOut", OPEN, "punchDateTime", dateTime, "punchOutDateTime", ""));
            return reply("result", true, "msg", "Checked in to " + str(type, "categoryType"));
        }
        if (!status.equals("1")) throw new Fail("Unknown status " + status);
        if (id == null) throw new Fail("Missing field: Id");
        for (JsonObject r : filter("attendance", "driverId", user)) {
            if (str(r, "id").equals(id)) {
                if (!OPEN.equals(str(r, "punchOut"))) throw new Fail("Already checked out of " + str(r, "typeName"));
                r.addProperty("punchOut", time);
                r.addProperty("punchOutDateTime", dateTime);
                return reply("result", true, "msg", "Checked out of " + str(r, "typeName"));
            }
        }
        throw new Fail("Attendance entry not found: " + id);
    }

    /**
     * getList (mandatory false): the driver's records of non-mandatory types that are open or from
     * today. getMandatoryList: the driver's latest day-status record if open or from today, else a
     * not-started one (punch-in and punch-out "00:00:00"), so the list always holds the day first.
     */
    private JsonObject attendance(String user, boolean mandatory) {
        JsonArray list = new JsonArray();
        JsonObject day = null;
        for (JsonObject r : filter("attendance", "driverId", user)) {
            boolean current = OPEN.equals(str(r, "punchOut")) || str(r, "punchDateTime").startsWith(LocalDate.now().toString());
            JsonObject type = find("attendanceTypes", "id", str(r, "masterId"));
            if (type != null && isMandatory(type)) {
                day = current ? r : null;
            } else if (current) {
                list.add(pick(r, "id", "driverId", "masterId", "typeName", "descriptions", "punchIn", "punchOut",
                        "punchDateTime"));
            }
        }
        if (!mandatory) return reply("result", true, "msg", "success", "arrList", list);
        if (day == null) {
            JsonObject type = find("attendanceTypes", "mandatory", "true");
            day = reply("id", 0, "driverId", user, "masterId", str(type, "id"), "typeName", str(type, "categoryType"),
                    "descriptions", str(type, "categoryType"), "punchIn", OPEN, "punchOut", OPEN,
                    "punchDateTime", "", "punchOutDateTime", "");
        }
        JsonArray days = new JsonArray();
        days.add(day.deepCopy());
        return reply("result", true, "msg", "success", "arrMandatoryList", days);
    }

    /**
     * Moves the driver's trip one step (see the class comment). flag "0" is a gate pass scan
     * (barCode = gate pass id, required), "1" a warehouse scan; InOutStatus "1" is in, "2" out. A
     * non-empty Id must be the driver's trip id.
     */
    private JsonObject gatePass(String user, String gatePassId, String inOut, String flag, String tripId) {
        JsonObject trip = driver(user).getAsJsonObject("trip");
        if (!tripId.isEmpty() && !tripId.equals(str(trip, "tripId"))) {
            throw new Fail("Trip " + tripId + " is not the driver's trip");
        }
        // flag + InOutStatus → the status the trip must have, and the status it gets
        int step = Arrays.asList("12", "02", "01", "11").indexOf(flag + inOut);
        if (step < 0) throw new Fail("Unknown scan: flag " + flag + ", InOutStatus " + inOut);
        if (flag.equals("0") && gatePassId.isEmpty()) throw new Fail("Missing field: barCode");
        String from = String.valueOf(step);
        String to = String.valueOf(step + 1);
        if (!str(trip, "status").equals(from)) {
            throw new Fail("Scan not allowed: trip is " + tripLabel(str(trip, "status")) + ", it must be " + tripLabel(from));
        }
        trip.addProperty("status", to);
        if (flag.equals("0")) trip.addProperty("gatePassId", gatePassId);
        return reply("status", true, "msg", "Trip is now " + tripLabel(to));
    }

    // ------------------------------------------------------------------------------------ state helpers

    /** Fills the defaults the data file may leave out and computes line and invoice totals. */
    private void normalize() {
        for (String key : new String[]{"drivers", "shops", "deliveries", "notices", "attendanceTypes", "attendance"}) {
            if (!state.has(key)) state.add(key, new JsonArray());
        }
        if (!state.has("fcmTokens")) state.add("fcmTokens", new JsonObject());
        int lastLineId = 0;
        for (JsonObject r : all("attendance")) {
            nextAttendanceId = Math.max(nextAttendanceId, r.get("id").getAsInt() + 1);
        }
        for (JsonObject d : all("deliveries")) {
            for (JsonElement line : d.getAsJsonArray("lines")) {
                lastLineId = Math.max(lastLineId, line.getAsJsonObject().has("id") ? line.getAsJsonObject().get("id").getAsInt() : 0);
            }
        }
        List<JsonObject> deliveries = all("deliveries");
        for (int i = 0; i < deliveries.size(); i++) {
            JsonObject d = deliveries.get(i);
            defaults(d, "id", i + 1, "slNo", 0, "deliveryStatus", "0", "paymentStatus", "0",
                    "customer_delivery_status", "0", "isUpdateFlag", "0");
            for (String key : new String[]{"driverId", "barCode", "deliveryType", "deliveryMode", "payment_collected_mode",
                    "customerLPO", "invoicedAddress", "checkInTime", "checkOutTime", "shopCheckinTime", "shopCheckOutTime",
                    "SignatureEncodedBitmap", "companyCode", "companyName", "executiveID", "executiveName"}) {
                defaults(d, key, "");
            }
            for (String key : new String[]{"images", "payments", "chequeImages"}) {
                if (!d.has(key)) d.add(key, new JsonArray());
            }
            double[] sums = new double[3]; // discount, VAT, net
            JsonArray lines = d.getAsJsonArray("lines");
            for (int j = 0; j < lines.size(); j++) {
                JsonObject line = lines.get(j).getAsJsonObject();
                defaults(line, "id", lastLineId + 1, "itemNo", String.valueOf(j + 1), "deliveryQty", 0,
                        "pendingQty", line.get("qty").getAsInt(), "discount", 0);
                lastLineId = Math.max(lastLineId, line.get("id").getAsInt());
                double price = line.get("unitPrice").getAsDouble();
                double discount = line.get("discount").getAsDouble();
                double net = line.get("qty").getAsInt() * price - discount;
                // VAT defaults to 5% of the line's net amount.
                double vat = line.has("VAT_Amount") ? line.get("VAT_Amount").getAsDouble() : net * 0.05;
                putMoney(line, "unitPrice", price, "discount", discount, "VAT_Amount", vat, "Total_Without_VAT", net,
                        "Total_With_VAT", net + vat);
                sums[0] += discount;
                sums[1] += vat;
                sums[2] += net;
            }
            putMoney(d, "discount", sums[0], "VAT_Amount", sums[1], "Total_Without_VAT", sums[2],
                    "Total_With_VAT", sums[2] + sums[1]);
        }
    }

    private JsonObject driver(String userCode) {
        for (JsonObject d : all("drivers")) {
            if (userCode.equals(str(d.getAsJsonObject("userData"), "user_code"))) return d;
        }
        throw new Fail("Driver not found: " + userCode);
    }

    /** Checks that the driver exists and returns the code. */
    private String driverCode(String userCode) {
        driver(userCode);
        return userCode;
    }

    /** The driver's deliveries by serial number, then delivery number. */
    private List<JsonObject> deliveriesOf(String user) {
        List<JsonObject> list = filter("deliveries", "driverId", driverCode(user));
        list.sort(Comparator.comparingInt((JsonObject d) -> d.get("slNo").getAsInt()).thenComparing(d -> str(d, "deliveryNo")));
        return list;
    }

    private JsonObject delivery(String deliveryNo) {
        JsonObject d = find("deliveries", "deliveryNo", deliveryNo);
        if (d == null) throw new Fail("Delivery not found: " + deliveryNo);
        return d;
    }

    /** The delivery's line with the uploaded line's id, else with its product number. */
    private static JsonObject line(JsonObject d, JsonObject detail) {
        for (String key : new String[]{"id", "productNo"}) {
            for (JsonElement e : d.getAsJsonArray("lines")) {
                if (detail.has(key) && str(detail, key).equals(str(e.getAsJsonObject(), key))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Fail("Invoice line not found in " + str(d, "deliveryNo") + ": " + str(detail, "productNo"));
    }

    /** Copies fields of the delivery's shop into row, as (shop key, row key) pairs; absent ones as "". */
    private void putShop(JsonObject row, JsonObject delivery, String... shopAndRowKeys) {
        JsonObject shop = find("shops", "customerCode", str(delivery, "customerCode"));
        for (int i = 0; i < shopAndRowKeys.length; i += 2) {
            row.addProperty(shopAndRowKeys[i + 1], str(shop, shopAndRowKeys[i]));
        }
    }

    private static boolean isMandatory(JsonObject type) {
        return type.has("mandatory") && type.get("mandatory").getAsBoolean();
    }

    private static String tripLabel(String status) {
        int i = "012345".indexOf(status);
        return status.length() == 1 && i >= 0 ? TRIP_LABELS[i] : "status " + status;
    }

    // ------------------------------------------------------------------------------------ JSON helpers

    private List<JsonObject> all(String arrayKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(arrayKey)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> filter(String arrayKey, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(arrayKey)) if (value.equals(str(o, key))) list.add(o);
        return list;
    }

    private JsonObject find(String arrayKey, String key, String value) {
        List<JsonObject> list = filter(arrayKey, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** A new object from key/value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject reply(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            } else {
                o.addProperty(key, (String) value);
            }
        }
        return o;
    }

    /** Sets each key/value pair that the object lacks (or has as null). */
    private static void defaults(JsonObject o, Object... keyValues) {
        JsonObject values = reply(keyValues);
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (!o.has(entry.getKey()) || o.get(entry.getKey()).isJsonNull()) o.add(entry.getKey(), entry.getValue());
        }
    }

    private static void putMoney(JsonObject o, Object... keyAmounts) {
        for (int i = 0; i < keyAmounts.length; i += 2) {
            o.addProperty((String) keyAmounts[i], String.format(Locale.ROOT, "%.2f", (Double) keyAmounts[i + 1]));
        }
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) if (from.has(key)) o.add(key, from.get(key).deepCopy());
        return o;
    }

    private static String need(Map<String, String> params, String key) {
        if (params.get(key) == null) throw new Fail("Missing field: " + key);
        return params.get(key);
    }

    private static String need(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) throw new Fail("Missing field: " + key);
        return o.get(key).getAsString();
    }

    private static JsonObject object(JsonElement e, String what) {
        if (e == null || !e.isJsonObject()) throw new Fail("Expected a JSON object: " + what);
        return e.getAsJsonObject();
    }

    private static JsonArray array(JsonElement e) {
        if (e == null || !e.isJsonArray()) throw new Fail("Expected a JSON array body");
        return e.getAsJsonArray();
    }

    private static JsonArray optArray(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** A refused request; its message becomes the failure answer's msg or message. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }
}
