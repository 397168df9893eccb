/*
 * Starts one WireMock server and one Guice-built Play application for the whole class, points the
 * orders service URL at the server, then checks OrdersRestService methods one by one. Each stub
 * fixes the HTTP method, the exact URL and, when given, the JSON body. A call therefore passes
 * only if the client builds the expected path and snake_case body and decodes the canned answer
 * into the expected DTO. Helpers let JSON be written with single quotes and unwrap Either results.
 * Stubs are never removed, so all tests add to one shared set of mappings on the server.
 */
package orders_client.orders;

import static com.github.tomakehurst.wiremock.client.WireMock.*;
import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;
import static org.junit.jupiter.api.Assertions.*;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.client.MappingBuilder;
import com.typesafe.config.ConfigFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import n_planning_tool_dtos.AccountDTOs.AccountId;
import n_planning_tool_dtos.ResponseDTOs.ResponseDTO;
import n_planning_tool_dtos.monitoring.RequestId;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs.APIErrorResponse;

import orders_dtos.orders.OrderFieldDTOs.OrderField;
import orders_dtos.orders.iddefinitions.OPLIdDefinitions.OPLId;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions.OTLId;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions.BaseOrderItemId;
import orders_dtos.orders.opldtos.OPLDTOs.*;
import orders_dtos.orders.orderallocation.OrderAllocationDTOs.*;
import orders_dtos.orders.ordercolorlevel.OrderColorLevelInfoDTOs.*;
import orders_dtos.orders.orderdetails.OrderDetailsHeaderDTOs.*;
import orders_dtos.orders.orderdetails.OrderItemDetailsDTOs.*;
import orders_dtos.orders.orderdetails.OrderPlanningDTOs.*;
import orders_dtos.orders.orderdetails.PODetailsDTOs.*;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs.*;
import orders_dtos.orders.orderintegration.PushOrderIntegrationDTOs.*;
import orders_dtos.orders.orderlisting.OrderListingDTOs.*;
import orders_dtos.orders.ordersource.OrderSourceDTOs.*;
import orders_dtos.orders.ordersync.OrderSyncTaskDTOs.*;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs.*;
import orders_dtos.orders.ordertrackinglevel.OrderTrackingLevelDTOs.*;
import orders_dtos.orders.orderupload.OrderUploadDTOs.*;
import orders_dtos.orders.otldtos.OTLDTOs.*;
import orders_dtos.orders.tna.TnaOrderDTOs.*;
import orders_dtos.orders.tna.TnaOrderProgressDTOs.*;
import orders_dtos.producttype.ProductTypeDTOs.*;

import org.joda.time.DateTime;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.F;

class OrdersRestServiceTest {

  /**
   * Each id type gets its own number, so every id can be recognized in the expected paths and
   * JSON; for example, "/7/31" means account 7 and item 31.
   */
  static final AccountId ACCOUNT = new AccountId(7);
  static final OTLId OTL = new OTLId(11);
  static final OPLId OPL = new OPLId(21);
  static final BaseOrderItemId ITEM = new BaseOrderItemId(31);
  /**
   * ROWS and ROWS_JSON describe the same single row.
   */
  static final List<Map<String, String>> ROWS = List.of(Map.of("style", "A"));
  /**
   * Single quotes keep the Java strings readable. stub() turns them into double quotes, so this
   * string is only valid JSON inside text passed through stub().
   */
  static final String ROWS_JSON = "[{'style':'A'}]";

  /**
   * These are shared by every test and set once in start(). The server's stubs are never reset, so
   * each stub a test adds stays registered for the tests that run after it.
   */
  static WireMockServer orders;
  static Application app;
  static OrdersRestService service;

  @BeforeAll
  static void start() {
    // dynamicPort picks a free port, so the base URL is only known after start() and must be read
    // from the server afterwards.
    orders = new WireMockServer(options().dynamicPort());
    orders.start();
    System.setProperty("n-order-service-service-url", orders.baseUrl());
    // Typesafe Config caches system properties, so the caches are cleared before the application
    // is built; that way the application's configuration sees the URL set just above. The order is
    // fixed: set the property, clear the caches, then build.
    ConfigFactory.invalidateCaches();
    app = new GuiceApplicationBuilder().build();
    // Taken from the injector, so it is built inside the application whose configuration now
    // carries the server URL.
    service = app.injector().instanceOf(OrdersRestService.class);
  }

  @AfterAll
  static void stop() {
    app.asScala().stop();
    orders.stop();
  }

  /** Answers only a request with this method, path and JSON body (none when null). */
  static void stub(String method, String path, String body, int status, String answer) {
    // urlEqualTo matches the whole URL exactly, query included. A client that adds a query string
    // or a trailing slash misses the stub, and WireMock answers 404.
    MappingBuilder request = request(method, urlEqualTo(path));
    if (body != null) {
      // equalToJson compares structure rather than text: key order and whitespace are ignored, but
      // every key, value and array element must match. Because of the quote swap, no JSON value
      // here may contain an apostrophe.
      request = request.withRequestBody(equalToJson(body.replace('\'', '"')));
    }
    // When several stubs match one request, WireMock uses the newest. A later stub on the same
    // path therefore takes over for the requests it matches.
    orders.stubFor(request.willReturn(aResponse().withStatus(status)
        .withHeader("Content-Type", "application/json").withBody(answer.replace('\'', '"'))));
  }

  /**
   * The stub is added before the supplier runs, because the request goes out as soon as the
   * service method is called. Every answer has status 200, and the 10 second limit turns a missing
   * answer into a TimeoutException instead of a hung test.
   */
  static <T> T call(String method, String path, String body, String answer, Supplier<CompletionStage<T>> call) throws Exception {
    stub(method, path, body, 200, answer);
    return call.get().toCompletableFuture().get(10, TimeUnit.SECONDS);
  }

  /**
   * right is an Optional. A Left answer leaves it empty, and orElseThrow then throws
   * NoSuchElementException, which fails the test without showing the error body.
   */
  static <T> T right(F.Either<?, T> either) {
    return either.right.orElseThrow();
  }

  /** A POST of body to path that the service answers with a done ResponseDTO. */
  static void done(String path, String body, Supplier<CompletionStage<F.Either<APIErrorResponse, ResponseDTO>>> call) throws Exception {
    // The service must turn {"message":"done"} into ResponseDTO("done") and return it as a Right.
    assertEquals(new ResponseDTO("done"), right(call("POST", path, body, "{'message':'done'}", call)));
  }

  @Test
  void orderSource() throws Exception {
    // For this GET the account id travels in the path, and the answer's account_id and source keys
    // fill OrderSourceDTO.
    assertEquals(new OrderSourceDTO(ACCOUNT, "ERP"), call("GET", "/api/v1/orders/orderSource/7", null,
        "{'account_id':7,'source':'ERP'}", () -> service.getOrderSource(ACCOUNT)));
    // The update body holds only source, while account 7 goes in the admin path.
    done("/admin/api/v1/orders/orderSource/addUpdate/7", "{'source':'ERP'}",
        () -> service.addUpdateOrderSource(ACCOUNT, new OrderSourceConfigurationRequestDTO("ERP")));
  }

  @Test
  void orderTemplate() throws Exception {
    // The same JSON serves as the GET answer and as the inner value of the update body, so the
    // template must decode and encode to identical JSON; field_order 1 comes from
    // OrderField("style", 1).
    String json = "{'account_id':7,'bctx_order_fields':[{'name':'style','field_order':1}]}";
    OrderTemplateDTO template = new OrderTemplateDTO(ACCOUNT, List.of(new OrderField("style", 1)));
    assertEquals(template, call("GET", "/api/v1/orders/template/7", null, json, () -> service.getOrderTemplateByAccountId(ACCOUNT)));
    // The body nests the template under "template", and the account id in the path is taken from
    // the template.
    done("/admin/api/v1/orders/template/addUpdate/7", "{'template':" + json + "}",
        () -> service.addUpdateOrderTemplate(new AddEditOrderTemplateDTO(template)));
  }

  @Test
  void orderTrackingLevel() throws Exception {
    // The GET puts the account in the path; tracking_level decodes into the plain string "COLOR".
    assertEquals(new OrderTrackingLevelResponseDTO(ACCOUNT, "COLOR"), call("GET", "/api/v1/orders/trackingLevel/7", null,
        "{'account_id':7,'tracking_level':'COLOR'}", () -> service.getOrderTrackingLevel(ACCOUNT)));
    // Unlike the order source update, this body repeats account_id even though the path already
    // holds 7.
    done("/admin/api/v1/orders/trackingLevel/addUpdate/7", "{'account_id':7,'tracking_level':'SIZE'}",
        () -> service.addUpdateOrderTrackingLevel(new AddEditOrderTrackingLevelRequestDTO(ACCOUNT, "SIZE")));
  }

  @Test
  void listings() throws Exception {
    // One page request and one canned listing serve all four endpoints below; page_no 1 and
    // page_size 20 map to the int fields.
    OrderListingRequestDTO page = new OrderListingRequestDTO(1, 20);
    String pageJson = "{'page_no':1,'page_size':20}";
    String listing = "{'rows':" + ROWS_JSON + ",'total_count':1}";
    // total_count 1 decodes into the long field, so OrderListingResponseDTO(ROWS, 1) must equal
    // the decoded value.
    assertEquals(new OrderListingResponseDTO(ROWS, 1), call("POST", "/api/v1/orders/listing/7", pageJson, listing, () -> service.getOrders(ACCOUNT, page)));
    assertEquals(new OPLListingViewDTO(ROWS, 1), call("POST", "/api/v1/opl/listing/7", pageJson, listing, () -> service.getOPLListing(ACCOUNT, page)));
    // getOPLAllocationListing takes no separate account argument, so account_id moves into the
    // body and the URL carries no account.
    assertEquals(new OPLAllocationViewDTO(ROWS, 1), call("POST", "/api/v1/opl/allocation", "{'account_id':7,'page_no':1,'page_size':20}", listing,
        () -> service.getOPLAllocationListing(new OPLListingRequestDTO(ACCOUNT, 1, 20))));
    // The answer maps each filter name to its list of allowed values.
    assertEquals(new OPLFiltersResponseDTO(Map.of("style", List.of("A"))), call("POST", "/api/v1/orders/getOPLListingFilters", "{'account_id':7}",
        "{'values_by_filter':{'style':['A']}}", () -> service.getOPLListingFilters(new OPLFiltersRequestDTO(ACCOUNT))));
  }

  @Test
  void deleteAndMarkAsNotRequired() throws Exception {
    // Both endpoints get the same body; OTL 11 is written as a bare number inside otl_ids.
    String otls = "{'account_id':7,'otl_ids':[11]}";
    done("/api/v1/orders/delete/byOTLId", otls, () -> service.deleteOrdersByOTLIds(new OrderDeleteByOTLRequestDTO(ACCOUNT, List.of(OTL))));
    done("/api/v1/orders/action/markAsNotRequired", otls, () -> service.markAsNotRequired(new MarkAsNotRequiredRequestDTO(ACCOUNT, List.of(OTL))));
  }

  @Test
  void tnaDetails() throws Exception {
    // The request lists OTL ids, and the answer holds only detail rows.
    assertEquals(new TnaOrderInfoByOTLIdResponseDTO(ROWS), call("POST", "/api/v1/orders/tnaDetails/byOTLIds", "{'account_id':7,'otl_ids':[11]}",
        "{'rows':" + ROWS_JSON + "}", () -> service.getTNAInfo(new TnaOrderInfoByOTLIdRequestDTO(ACCOUNT, List.of(OTL)))));
    // order_qty 100 and completed_qty 40 fill the two long fields of the progress answer.
    assertEquals(new TnaOrderProgressResponseDTO(OTL, 100, 40), call("POST", "/api/v1/orders/tnaQtyDetails/byOTLId", "{'account_id':7,'otl_id':11}",
        "{'otl_id':11,'order_qty':100,'completed_qty':40}", () -> service.getTNAQtyDetails(new TnaOrderProgressRequestDTO(ACCOUNT, OTL))));
  }

  @Test
  void unplannedOrders() throws Exception {
    // The request lists OTL ids, and the answer repeats the account along with unplanned_otl_ids.
    assertEquals(new UnplannedOrdersByAccountIdResponseDTO(ACCOUNT, List.of(OTL)), call("POST", "/api/v1/orders/details/unplannedOrders/byOTLIds",
        "{'account_id':7,'otl_ids':[11]}", "{'account_id':7,'unplanned_otl_ids':[11]}",
        () -> service.getUnplannedOrderInfo(new UnplannedOrderInfoRequestDTO(ACCOUNT, List.of(OTL)))));
  }

  @Test
  void orderFiles() throws Exception {
    // This uses stubFor directly instead of stub(), because the answer is not JSON and needs a
    // Content-Disposition header. The test expects the whole header value, "sample.xlsx", to
    // become the file name.
    orders.stubFor(get("/api/v1/orders/template/download/7").willReturn(ok("sample").withHeader("Content-Disposition", "sample.xlsx")));
    // The sample template download returns an Either, while the error sheet download below returns
    // its response directly.
    OrderUploadAndDownloadDTOs.FileDownloadResponse sample = right(service.downloadSampleOrderTemplate(ACCOUNT).toCompletableFuture().get());
    assertEquals("sample", sample.getBytes().utf8String());
    assertEquals("sample.xlsx", sample.getFileName());

    // The file contents go out as the raw upload body, so the stub below matches the exact text
    // with equalTo. That stub writes its JSON answer with escaped double quotes because it does
    // not go through stub().
    File file = File.createTempFile("orders", ".csv");
    Files.writeString(file.toPath(), "style\nA");
    // The user name is one path segment, even with a slash in it.
    orders.stubFor(post("/api/v1/orders/upload/7/qa%2Falice").withRequestBody(equalTo("style\nA"))
        .willReturn(okJson("{\"uploaded_count\":1,\"error_sheet_key\":\"k1\"}")));
    // uploaded_count 1 and error_sheet_key "k1" decode into OrderUploadResponse(1, "k1"), and
    // uploadOrder returns the value itself rather than an Either.
    assertEquals(new OrderUploadResponse(1, "k1"),
        service.uploadOrder(ACCOUNT, new OrderUploadAndDownloadDTOs.OrderUploadRequestDTO("qa/alice", file)).toCompletableFuture().get());

    // Fetches the error sheet by the key that the upload returned.
    orders.stubFor(get("/api/v1/order/download/errorSheet/k1").willReturn(ok("errors").withHeader("Content-Disposition", "errors.xlsx")));
    OrderUploadAndDownloadDTOs.FileDownloadResponse errors = service.downloadOrderErrorSheet("k1").toCompletableFuture().get();
    assertEquals("errors", errors.getBytes().utf8String());
    assertEquals("errors.xlsx", errors.getFileName());
  }

  @Test
  void orderHeader() throws Exception {
    // Header details come back as an Either, and value_by_field_name fills the field map of the
    // view.
    assertEquals(new OrderDetailHeaderInfoViewDTO(OTL, Map.of("style", "A")), right(call("POST", "/api/v1/orders/details/byOTLId",
        "{'account_id':7,'otl_id':11}", "{'otl_id':11,'value_by_field_name':{'style':'A'}}",
        () -> service.getOrderDetailsHeaderInfo(new OrderDetailHeaderRequestDTO(ACCOUNT, OTL)))));
    // The edit sends the whole field map with the new value, here style changed from A to B.
    done("/api/v1/orders/details/byOTLId/edit", "{'account_id':7,'otl_id':11,'value_by_field_name':{'style':'B'}}",
        () -> service.editOrderDetailsHeader(new OrderOTLEditRequestDTO(ACCOUNT, OTL, Map.of("style", "B"))));
  }

  @Test
  void poDetails() throws Exception {
    // The answer echoes otl_id next to the rows, and both must decode into
    // PODetailsListingViewDTO.
    assertEquals(new PODetailsListingViewDTO(OTL, ROWS), call("POST", "/api/v1/orders/details/po/byOTLId", "{'account_id':7,'otl_id':11}",
        "{'otl_id':11,'rows':" + ROWS_JSON + "}", () -> service.getPODetailsView(new PODetailsViewRequestDTO(ACCOUNT, OTL))));
    // Field values travel as strings, so the quantity 5 is sent as '5' rather than as a number.
    done("/api/v1/orders/details/po/edit", "{'account_id':7,'order_item_id':31,'value_by_field_name':{'qty':'5'}}",
        () -> service.editPODetailItem(new POItemEditRequestDTO(ACCOUNT, ITEM, Map.of("qty", "5"))));
    // Deleting takes a list of item ids, even when only one item is removed.
    done("/api/v1/orders/details/po/delete", "{'account_id':7,'order_item_ids':[31]}",
        () -> service.deletePODetailItems(new POItemsDeleteRequestDTO(ACCOUNT, List.of(ITEM))));
    // The map is nested as colour, then size, then quantity; for example RED and M give 5, which
    // appears as {"RED":{"M":5}} in JSON.
    Map<String, Map<String, Long>> quantities = Map.of("RED", Map.of("M", 5L));
    // The hash 'h' is an opaque string that goes into the body unchanged.
    assertEquals(new ColorToSizeWiseQuantitiesResponseDTO(quantities), call("POST", "/api/v1/orders/byColorLevelHash",
        "{'account_id':7,'pre_color_level_hash':'h'}", "{'qty_by_size_by_color':{'RED':{'M':5}}}",
        () -> service.getColorsAndSizesByPreColorLevelHashPODetailsView(new ColorToSizeWiseQuantitiesRequestDTO(ACCOUNT, "h"))));
    // The edit body reuses the nested map from the lookup together with the same hash.
    done("/api/v1/orders/byColorLevelHash/edit/qty/byColor", "{'account_id':7,'pre_color_level_hash':'h','qty_by_size_by_color':{'RED':{'M':5}}}",
        () -> service.editQuantitiesByColor(new ColorLevelQuantitiesEditRequestDTO(ACCOUNT, "h", quantities)));
    // Colours and sizes go out as two separate lists next to the hash.
    done("/api/v1/orders/byColorLevelHash/addEditColorsOrSizes", "{'account_id':7,'pre_color_level_hash':'h','colors':['RED'],'sizes':['M']}",
        () -> service.addEditColorsOrSizes(new AddEditColorsAndSizesRequestDTO(ACCOUNT, "h", List.of("RED"), List.of("M"))));
  }

  @Test
  void planningView() throws Exception {
    // The planning view answer has the same otl_id plus rows shape as the PO view.
    assertEquals(new PlanningListingViewDTO(OTL, ROWS), call("POST", "/api/v1/orders/details/planning/byOTLId", "{'account_id':7,'otl_id':11}",
        "{'otl_id':11,'rows':" + ROWS_JSON + "}", () -> service.getOrderPlanningByOTLId(new PlanningListingViewRequestDTO(ACCOUNT, OTL))));
  }

  @Test
  void allocations() throws Exception {
    // A bulk allocation sends every OTL id with one factory_id and no quantity.
    done("/api/v1/orders/allocate/bulk", "{'account_id':7,'otl_ids':[11],'factory_id':5}",
        () -> service.bulkAllocateOrders(new OrdersBulkAllocationRequestDTO(ACCOUNT, List.of(OTL), 5)));
    // The v1 allocation names one factory and one quantity for one OTL.
    done("/api/v1/orders/allocate/byOTLId", "{'account_id':7,'otl_id':11,'factory_id':5,'qty':10}",
        () -> service.allocateOrder(new OrderAllocationRequestDTO(ACCOUNT, OTL, 5, 10)));
    // Map<Long, Long> keys become JSON strings, so factory 5 is written as the key '5', because
    // JSON object keys are always strings.
    done("/api/v2/orders/allocate/byOTLId", "{'account_id':7,'otl_id':11,'qty_by_factory_id':{'5':10}}",
        () -> service.allocateOrderV2(new OrderAllocationRequestDTOV2(ACCOUNT, OTL, Map.of(5L, 10L))));
    // v3 and v4 share this body, which is keyed by opl_id 21 instead of an OTL; only the path and
    // the request type differ.
    String oplAllocation = "{'account_id':7,'opl_id':21,'factory_id':5,'qty':10}";
    done("/api/v3/orders/allocate/byOTLId", oplAllocation, () -> service.allocateOrderV3(new OrderOPLAllocationRequestDTOAS(ACCOUNT, OPL, 5, 10)));
    done("/api/v4/orders/partialAllocation/byOPLId", oplAllocation, () -> service.allocateOrderV4(new PartialOPLAllocationRequestDTOAS(ACCOUNT, OPL, 5, 10)));
    // Deleting allocations by OTL sends only the account and the OTL id.
    done("/api/v1/orders/allocation/delete/byOTLId", "{'account_id':7,'otl_id':11}",
        () -> service.deleteAllocationsByOTLId(new DeleteAllocationsByOTLIdRequestDTO(ACCOUNT, OTL)));
    // Deleting by OPL mirrors the call above, using opl_id 21.
    done("/api/v1/orders/allocation/delete/byOPLId", "{'account_id':7,'opl_id':21}",
        () -> service.deleteAllocationsByOPLId(new DeleteAllocationsByOPLIdRequestDTO(ACCOUNT, OPL)));
  }

  @Test
  void allocationViews() throws Exception {
    // This body and this answer are reused by several views below.
    String otl = "{'account_id':7,'otl_id':11}";
    String view = "{'otl_id':11,'rows':" + ROWS_JSON + "}";
    // The same request object feeds both the colour-level and factory-level views, which differ
    // only in path and response type.
    ColorLevelOrderAllocationViewRequestDTO colorLevel = new ColorLevelOrderAllocationViewRequestDTO(ACCOUNT, OTL);
    assertEquals(new OrderAllocationViewResponseDTO(OTL, ROWS), right(call("POST", "/api/v1/orders/details/colorlevelallocation/byOTLId", otl, view,
        () -> service.getColorLevelAllocatedOrdersView(colorLevel))));
    assertEquals(new OrderAllocationViewResponseDTOV2(OTL, ROWS), right(call("POST", "/api/v1/orders/details/factoryLevelAllocation/byOTLId", otl, view,
        () -> service.getFactoryLevelAllocatedOrdersView(colorLevel))));
    // view_type is passed through in the request and echoed back in the answer.
    assertEquals(new OrderAllocationByViewTypeResponseDTO("COLOR", ROWS), right(call("POST", "/api/v1/orders/details/allocation/byOTLId",
        "{'account_id':7,'otl_id':11,'view_type':'COLOR'}", "{'view_type':'COLOR','rows':" + ROWS_JSON + "}",
        () -> service.getAllocatedOrdersView(new OrderAllocationByViewTypeRequestDTO(ACCOUNT, OTL, "COLOR")))));
    // The string key '5' in allocated_qty_by_factory_id must decode to the Long 5.
    assertEquals(new OrderAllocationByFactoryResponseDTO(Map.of(5L, 10L)), right(call("POST", "/api/v2/orders/details/allocation/byOTLId", otl,
        "{'allocated_qty_by_factory_id':{'5':10}}", () -> service.getAllocatedOrdersViewByFactory(new OrderAllocationByFactoryRequestDTO(ACCOUNT, OTL)))));
    // v3 takes a list of OPL ids instead of one OTL and answers with rows only.
    assertEquals(new OPLOrderAllocationViewResponseDTO(ROWS), right(call("POST", "/api/v3/orders/details/allocation/byOTLId",
        "{'account_id':7,'opl_ids':[21]}", "{'rows':" + ROWS_JSON + "}",
        () -> service.getOplWiseAllocationsView(new OPLOrderAllocationViewRequestDTO(ACCOUNT, List.of(OPL))))));
    // One split request with factory_ids [5] is sent to both the v1 and v2 split endpoints.
    String split = "{'account_id':7,'otl_id':11,'factory_ids':[5]}";
    CreateSplitViewRequestDTO splitRequest = new CreateSplitViewRequestDTO(ACCOUNT, OTL, List.of(5L));
    assertEquals(new OrderAllocationViewResponseDTO(OTL, ROWS), right(call("POST", "/api/v1/orders/allocate/createSplitView/byOTLId", split, view,
        () -> service.createSplitView(splitRequest))));
    assertEquals(new OrderAllocationViewResponseDTOV2(OTL, ROWS), right(call("POST", "/api/v2/orders/allocate/createSplitView/byOTLId", split, view,
        () -> service.createSplitViewV2(splitRequest))));
  }

  @Test
  void oplAllocationsAndMappings() throws Exception {
    // allocationJson serves both as a single answer and as an element of the list answer, so the
    // same DTO must decode both times.
    OPLToAllocationsResponseDTO allocation = new OPLToAllocationsResponseDTO(OPL, Map.of(5L, 10L));
    String allocationJson = "{'opl_id':21,'allocated_qty_by_factory_id':{'5':10}}";
    assertEquals(allocation, right(call("POST", "/api/v1/orders/allocations/byOPLId", "{'account_id':7,'opl_id':21}", allocationJson,
        () -> service.getOPLToAllocations(new OPLToAllocationsRequestDTO(ACCOUNT, OPL)))));
    assertEquals(new OPLsToAllocationsResponseDTO(List.of(allocation)), right(call("POST", "/api/v1/orders/allocations/byOPLIds",
        "{'account_id':7,'opl_ids':[21]}", "{'allocations':[" + allocationJson + "]}",
        () -> service.getOPLsToAllocations(new OPLsToAllocationsRequestDTO(ACCOUNT, List.of(OPL))))));
    // The answer is a top-level object keyed by "11", and it must decode to Map<OTLId,
    // List<OPLId>>, so the client has to turn JSON keys into OTLId values.
    assertEquals(Map.of(OTL, List.of(OPL)), call("POST", "/api/v1/orders/otlToOplMappings/byOPLs", "{'account_id':7,'opl_ids':[21]}",
        "{'11':[21]}", () -> service.getOTLToOPLMappings(new OTLToOPLMappingsRequestDTO(ACCOUNT, List.of(OPL)))));
  }

  @Test
  void orderItemsByBctxHashOrById() throws Exception {
    OrderTemplateDTO template = new OrderTemplateDTO(ACCOUNT, List.of(new OrderField("style", 1), new OrderField("color", 2)));
    // The hash is built locally from the template's fields and the item's field values.
    String hash = OrderHashAndRawStringUtil.getOrderItemBctxHash(template, new OrderBctxDTO(Map.of("style", "a", "color", "red"))).getHash();
    // Pins the exact hash for this template and these values, so any change to how the hash is
    // built fails here. The same string then appears in both the request body and the answer's map
    // key.
    assertEquals("d0f0c2ce056b69662e7e0edc9ddeb324", hash);
    assertEquals(new OrderItemDetailsByBctxHashesResponse(Map.of(hash, List.of(ITEM))), call("POST", "/api/v1/orders/orderItemDetails/byBctxHashes",
        "{'account_id':7,'bctx_hashes':['" + hash + "']}", "{'order_item_ids_by_bctx_hash':{'" + hash + "':[31]}}",
        () -> service.getOrderItemDetailsByBctxHashes(new OrderItemDetailsByBctxHashesRequest(ACCOUNT, List.of(hash)))));
    // Looking up by order item ids returns plain rows instead of a map.
    assertEquals(new OrderItemDetailsByIdsResponse(ROWS), call("POST", "/api/v1/orders/orderItemDetails/byOrderIds",
        "{'account_id':7,'order_item_ids':[31]}", "{'rows':" + ROWS_JSON + "}",
        () -> service.getOrderItemDetailsByIds(new OrderItemDetailsByIdsRequest(ACCOUNT, List.of(ITEM)))));
  }

  @Test
  void colourLevelInfo() throws Exception {
    // The GET path carries the account and then the item id, /7/31, and the answer maps each
    // colour to its colour-level hash.
    assertEquals(new OrderItemColorLevelInfoDTO(ITEM, Map.of("RED", "h1")), right(call("GET", "/api/v1/orders/colorLevelInfo/byOrderId/7/31", null,
        "{'order_item_id':31,'color_level_hash_by_color':{'RED':'h1'}}", () -> service.getOrderColorLevelInfoByOrderId(ACCOUNT, ITEM))));
    // The single and bulk lookups share this body and answer; only their paths and DTO types
    // differ.
    String hashes = "{'account_id':7,'color_hashes':['h1']}";
    String colors = "{'color_by_color_hash':{'h1':'RED'}}";
    assertEquals(new OrderColorLevelInfoByColorHashesResponseDTO(Map.of("h1", "RED")), call("POST", "/api/v1/orders/colorLevelInfo/byColorHashes", hashes, colors,
        () -> service.getOrderColorLevelInfoByColorHashes(new OrderColorLevelInfoByColorHashesRequestDTO(ACCOUNT, List.of("h1")))));
    assertEquals(new BulkColorInfoByColorHashesResponseDTO(Map.of("h1", "RED")), call("POST", "/api/v1/orders/colorLevelInfo/byBulkColorHashes", hashes, colors,
        () -> service.getBulkOrderColorLevelInfoByColorHashes(new BulkColorInfoByColorHashesRequestDTO(ACCOUNT, List.of("h1")))));
  }

  @Test
  void otlQuantitiesStatusAndProductTypes() throws Exception {
    String otls = "{'account_id':7,'otl_ids':[11]}";
    AccountIdAndOTLIdsDTO request = new AccountIdAndOTLIdsDTO(ACCOUNT, List.of(OTL));
    // planned_qty_by_otl_id is keyed by OTL id, which must decode into OTLId with a Long quantity.
    assertEquals(new OPLQtyDetailsByOTLIdsResponse(Map.of(OTL, 40L)), call("POST", "/api/v1/orders/oplQtyDetails/byOTLIds", otls,
        "{'planned_qty_by_otl_id':{'11':40}}", () -> service.getOPLQtyDetailsByOTLIds(request)));
    // OTLIdsDTO has no account field, and the answer is a bare JSON array [11] that decodes to
    // List<OTLId>.
    assertEquals(List.of(OTL), call("POST", "/api/v1/orders/unfulfilledPlannedQty/byOTLIds", "{'otl_ids':[11]}", "[11]",
        () -> service.getOTLIdsWithUnfulfilledPlannedQty(new OTLIdsDTO(List.of(OTL)))));
    // Statuses come back keyed by OTL id as plain strings.
    assertEquals(new OrderStatusByOTLIdResponse(Map.of(OTL, "OPEN")), call("POST", "/api/v1/orders/orderStatus/byOTLIds", otls,
        "{'status_by_otl_id':{'11':'OPEN'}}", () -> service.getOrderStatusByOTLIds(request)));
    // The answer is a top-level object keyed by OTL id, with each value a list of product types.
    assertEquals(Map.of(OTL, List.of(new ProductTypeInfoDTO(3, "Shirt"))), call("POST", "/api/v1/orders/productTypeInfo/byOTLIds", otls,
        "{'11':[{'product_type_id':3,'name':'Shirt'}]}", () -> service.getProductTypeInfoByOTLIds(request)));
  }

  @Test
  void orderSyncAndPoll() throws Exception {
    // Starting a sync posts the account and OTL, and the answer is the usual done message.
    done("/api/v1/orders/sync", "{'account_id':7,'otl_id':11}", () -> service.syncOrder(new OrderSyncRequestDTO(ACCOUNT, OTL)));
    // Polling is a GET with only the OTL id in the path and no account.
    assertEquals(new OrderSyncTaskStatusDTO(OTL, "DONE"), call("GET", "/api/v1/orders/sync/poll/status/11", null,
        "{'otl_id':11,'status':'DONE'}", () -> service.getSyncPollStatus(OTL)));
  }

  @Test
  void erpLookUpsAndFieldValues() throws Exception {
    // This body is reused for the OTL lookup and for the order details lookup below.
    String erpKeys = "{'account_id':7,'erp_keys':['E1']}";
    assertEquals(new OTLIdsByErpKeysResponseDTO(Map.of("E1", List.of(OTL))), call("POST", "/api/v1/orders/otlIds/byErpKeys", erpKeys,
        "{'otl_ids_by_erp_key':{'E1':[11]}}", () -> service.getOTLIdsByErpKeys(new AccountErpKeysRequestDTO(ACCOUNT, List.of("E1")))));
    assertEquals(new OTLIdsByErpColorKeysResponseDTO(Map.of("E1-RED", List.of(OTL))), call("POST", "/api/v1/orders/otlIds/byErpAndColorKeys",
        "{'account_id':7,'erp_color_keys':['E1-RED']}", "{'otl_ids_by_erp_color_key':{'E1-RED':[11]}}",
        () -> service.getOTLIdsByErpAndColorKeys(new ErpColorKeysRequestDTO(ACCOUNT, List.of("E1-RED")))));
    // The limit 30 goes in the path after the account, and the answer is a bare JSON array of ERP
    // keys.
    assertEquals(List.of("E1"), call("GET", "/api/v1/orders/erps/byOrderDateLimit/7/30", null, "['E1']", () -> service.getErpsByOrderDateLimit(ACCOUNT, 30)));
    // The answer is a top-level array, with one entry per ERP key and its field values.
    assertEquals(List.of(new OrderFieldDetailsResponseDTO("E1", Map.of("style", "A"))), call("POST", "/api/v1/orders/details/byErps", erpKeys,
        "[{'erp_key':'E1','value_by_field_name':{'style':'A'}}]",
        () -> service.getOrderDetailsByOrderNumbers(new OrderDetailsByERPKeysRequestDTO(ACCOUNT, List.of("E1")))));
    // The answer maps each field name to the values found for it.
    assertEquals(new OrderFieldValuesResponseDTO(Map.of("style", List.of("A"))), call("GET", "/api/v1/orders/orderFieldValues/7", null,
        "{'values_by_field_name':{'style':['A']}}", () -> service.getOrderFieldValuesByAccountId(ACCOUNT)));
  }

  @Test
  void pushOrders() throws Exception {
    // The stub matches only the method, path and body, so the request id "r1" and the timestamp
    // passed here are not checked. The orders list is sent under "orders".
    assertEquals(new PushOrderResponseDTO(List.of(OTL)), call("POST", "/api/v1/orders/addUpdateDelete",
        "{'account_id':7,'source':'ERP','orders':" + ROWS_JSON + "}", "{'otl_ids':[11]}",
        () -> service.addUpdateDeleteOrders(new RequestId("r1"), new PushOrderReqWithAccSourceDTO(ACCOUNT, "ERP", ROWS), DateTime.now())));
  }

  @Test
  void eitherAnswersByStatus() throws Exception {
    // One error body is reused with different statuses to show how each one is mapped.
    String error = "{'message':'over allocated'}";
    // A null body matches any request body, and because this stub is newer, it beats an earlier
    // 200 stub on the same path.
    stub("POST", "/api/v1/orders/allocate/byOTLId", null, 422, error);
    // A 422 answer comes back as a Left whose APIErrorResponse carries the message from the body.
    assertEquals("over allocated", service.allocateOrder(new OrderAllocationRequestDTO(ACCOUNT, OTL, 5, 10))
        .toCompletableFuture().get().left.orElseThrow().getMessage());
    stub("POST", "/api/v1/orders/details/byOTLId", null, 422, error);
    assertEquals("over allocated", service.getOrderDetailsHeaderInfo(new OrderDetailHeaderRequestDTO(ACCOUNT, OTL))
        .toCompletableFuture().get().left.orElseThrow().getMessage());
    // A 201 answer on sync does not become a Left. The future fails instead, so get() throws
    // ExecutionException.
    stub("POST", "/api/v1/orders/sync", null, 201, error);
    assertThrows(ExecutionException.class, () -> service.syncOrder(new OrderSyncRequestDTO(ACCOUNT, OTL)).toCompletableFuture().get());
  }

  @Test
  void downloadWithoutContentDispositionFails() {
    // Without a Content-Disposition header the download future fails instead of returning a file
    // with no name.
    orders.stubFor(get("/api/v1/order/download/errorSheet/k2").willReturn(ok("errors")));
    assertThrows(ExecutionException.class, () -> service.downloadOrderErrorSheet("k2").toCompletableFuture().get());
  }

  @Test
  void bctxHashIgnoresFieldOrderButNotValues() {
    OrderField style = new OrderField("style", 1);
    // Each field keeps the same field_order in both templates, and only their position in the list
    // changes.
    OrderField color = new OrderField("color", 2);
    OrderBctxDTO bctx = new OrderBctxDTO(Map.of("style", "A", "color", "RED"));
    String hash = OrderHashAndRawStringUtil.getOrderItemBctxHash(new OrderTemplateDTO(ACCOUNT, List.of(style, color)), bctx).getHash();
    // Swapping the list order must not change the hash.
    assertEquals(hash, OrderHashAndRawStringUtil.getOrderItemBctxHash(new OrderTemplateDTO(ACCOUNT, List.of(color, style)), bctx).getHash());
    // Changing one value, RED to BLUE, must change the hash.
    assertNotEquals(hash, OrderHashAndRawStringUtil.getOrderItemBctxHash(new OrderTemplateDTO(ACCOUNT, List.of(style, color)),
        new OrderBctxDTO(Map.of("style", "A", "color", "BLUE"))).getHash());
  }

  @Test
  void bctxHashIgnoresDefaultLocaleAndHashesNullValueAsMissing() {
    OrderTemplateDTO template = new OrderTemplateDTO(ACCOUNT, List.of(new OrderField("style", 1), new OrderField("color", 2)));
    // The template has two fields, but this item gives only style, so color is missing.
    OrderBctxDTO shirt = new OrderBctxDTO(Map.of("style", "shirt"));
    String hash = OrderHashAndRawStringUtil.getOrderItemBctxHash(template, shirt).getHash();
    // The default locale is shared by the whole JVM, so it is saved here and restored in finally;
    // otherwise a failed assertion would leave later tests running under Turkish.
    Locale locale = Locale.getDefault();
    try {
      // Turkish case mapping changes the letter i, and "shirt" contains an i. Under this locale, a
      // hash built with locale-sensitive case conversion would differ from the one above.
      Locale.setDefault(Locale.forLanguageTag("tr"));
      assertEquals(hash, OrderHashAndRawStringUtil.getOrderItemBctxHash(template, shirt).getHash());
    } finally {
      Locale.setDefault(locale);
    }
    // Map.of rejects null values, so a HashMap is needed to hold color mapped to null.
    Map<String, String> noColor = new HashMap<>(Map.of("style", "shirt"));
    noColor.put("color", null);
    // A null color must hash exactly as a missing color does, matching the hash built from the
    // style-only item above.
    assertEquals(hash, OrderHashAndRawStringUtil.getOrderItemBctxHash(template, new OrderBctxDTO(noColor)).getHash());
  }
}
