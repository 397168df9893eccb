/*
 * Client for a remote order service: each public method builds a URL from a configured base
 * address and a fixed path, sometimes with ids appended, then sends a GET or a POST through the
 * injected WSClient and maps the reply asynchronously. Replies are read in one of three ways. The
 * JSON body can be converted straight into a DTO, whatever the status. The reply can become an
 * Either, with a 422 error body on the left, a 200 result on the right, and a failed stage for any
 * other status. Or the reply can become a file download built from the raw body and the
 * Content-Disposition header. The private helpers postAndParse, getAndParse and
 * postAndParseToEither hold the shared request-and-parse chain, and a few methods then map a
 * successful result into a view DTO. Play's Json serializes most request bodies, while the static
 * ObjectMapper does every JSON-to-DTO conversion.
 */
package orders_client.orders;

import akka.stream.javadsl.Source;
import akka.util.ByteString;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import n_planning_tool_dtos.AccountDTOs.AccountId;
import n_planning_tool_dtos.ResponseDTOs;
import n_planning_tool_dtos.monitoring.RequestId;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions.OPLId;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions.OTLId;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;
import orders_dtos.orders.opldtos.OPLDTOs;
import orders_dtos.orders.orderallocation.OrderAllocationDTOs;
import orders_dtos.orders.ordercolorlevel.OrderColorLevelInfoDTOs;
import orders_dtos.orders.orderdetails.OrderDetailsHeaderDTOs;
import orders_dtos.orders.orderdetails.OrderItemDetailsDTOs;
import orders_dtos.orders.orderdetails.OrderPlanningDTOs;
import orders_dtos.orders.orderdetails.PODetailsDTOs;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.orderintegration.PushOrderIntegrationDTOs;
import orders_dtos.orders.orderlisting.OrderListingDTOs;
import orders_dtos.orders.ordersource.OrderSourceDTOs;
import orders_dtos.orders.ordersync.OrderSyncTaskDTOs;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs;
import orders_dtos.orders.ordertrackinglevel.OrderTrackingLevelDTOs;
import orders_dtos.orders.orderupload.OrderUploadDTOs;
import orders_dtos.orders.otldtos.OTLDTOs;
import orders_dtos.orders.tna.TnaOrderDTOs;
import orders_dtos.orders.tna.TnaOrderProgressDTOs;
import orders_dtos.producttype.ProductTypeDTOs;

import org.joda.time.DateTime;

import play.libs.F;
import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;
import play.utils.UriEncoding;

import util.Configurations;

/**
 * RestService Implementation for all the orders dtos
 */
@Singleton
class OrdersRestServiceImpl implements OrdersRestService {

  /**
   * HTTP client behind every call in this class. Each method builds its request from it and
   * returns the resulting stage without blocking, and the reply is only handled in the thenApply
   * step at the end of each chain.
   */
  private final WSClient wsClient;
  /**
   * Base address read once at construction. Every endpoint path below starts with '/' and is
   * appended by plain string concatenation, so a trailing slash in the configured value would put
   * '//' into every URL.
   */
  private final String serviceUrl;
  /**
   * Static, so one mapper with default settings serves every instance. It only converts JsonNode
   * trees that Play has already parsed, through convertValue, either into a Class or into a
   * TypeReference target.
   */
  private final static ObjectMapper om = new ObjectMapper();

  /**
   * Paths ending in '/' get an id appended by their caller, e.g. ORDER_SOURCE_BY_ACCOUNT_ID +
   * accountId.getId(). Paths without a trailing slash are used as they stand, and any ids they
   * need travel in the JSON request body.
   */
  private static final String ORDER_SOURCE_BY_ACCOUNT_ID = "/api/v1/orders/orderSource/";
  private static final String ORDER_LISTING_BY_ACCOUNT_ID = "/api/v1/orders/listing/";
  private static final String OPL_ALLOCATION_LISTING_BY_ACCOUNT_ID = "/api/v1/opl/allocation";
  private static final String OPL_LISTING_BY_ACCOUNT_ID = "/api/v1/opl/listing/";
  private static final String DELETE_ORDER_BY_OTL_ID = "/api/v1/orders/delete/byOTLId";
  private static final String MARK_AS_NOT_REQUIRED = "/api/v1/orders/action/markAsNotRequired";
  private static final String TNA_ORDER_INFO_BY_OTLIds = "/api/v1/orders/tnaDetails/byOTLIds";
  private static final String ORDER_UNPLANNED_ORDER_INFO_BY_OTLIds = "/api/v1/orders/details/unplannedOrders/byOTLIds";
  private static final String TNA_ORDER_QTYS_BY_OTL_ID = "/api/v1/orders/tnaQtyDetails/byOTLId";
  /**
   * The caller appends the account id's string form, and the reply is read as a file download, not
   * as JSON.
   */
  private static final String DOWNLOAD_SAMPLE_ORDER_TEMPLATE = "/api/v1/orders/template/download/";
  /**
   * Only used through getOrderUploadURL, which adds the account segment and the encoded user
   * segment after it.
   */
  private static final String UPLOAD_ORDER_PREFIX = "/api/v1/orders/upload/";
  /**
   * The caller appends the error sheet id unencoded, and the reply is read as a file download.
   */
  private static final String DOWNLOAD_ORDER_ERROR_SHEET = "/api/v1/order/download/errorSheet/";

  // Order Header Details

  private static final String OTL_DETAILS_HEADER = "/api/v1/orders/details/byOTLId";
  /**
   * Derived from OTL_DETAILS_HEADER, giving /api/v1/orders/details/byOTLId/edit, so changing the
   * header path moves the edit path with it.
   */
  private static final String EDIT_OTL_DETAILS = OTL_DETAILS_HEADER + "/edit";
  private static final String PO_DETAILS_LISTING_VIEW = "/api/v1/orders/details/po/byOTLId";
  private static final String EDIT_PO_DETAILS_ITEM = "/api/v1/orders/details/po/edit";
  private static final String DELETE_PO_DETAILS_ITEMS = "/api/v1/orders/details/po/delete";
  private static final String COLOR_TO_SIZE_WISE_QUANTITIES_BY_COLOR_HASH = "/api/v1/orders/byColorLevelHash";
  private static final String EDIT_QUANTITIES_BY_COLOR = "/api/v1/orders/byColorLevelHash/edit/qty/byColor";
  private static final String ADD_EDIT_COLORS_OR_SIZES = "/api/v1/orders/byColorLevelHash/addEditColorsOrSizes";
  private static final String PLANNING_LISTING_VIEW = "/api/v1/orders/details/planning/byOTLId";


  /**
   * The split-view and allocate paths differ in their /api/vN/ segment or their last part. Each
   * one is bound to exactly one client method below, with its own request DTO, and sometimes its
   * own response DTO too.
   */
  private static final String CREATE_SPLIT_VIEW = "/api/v1/orders/allocate/createSplitView/byOTLId";
  private static final String CREATE_SPLIT_VIEW_V2 = "/api/v2/orders/allocate/createSplitView/byOTLId";
  private static final String BULK_ALLOCATE_ORDERS = "/api/v1/orders/allocate/bulk";
  private static final String ALLOCATE_ORDER = "/api/v1/orders/allocate/byOTLId";
  private static final String ALLOCATE_ORDER_V2 = "/api/v2/orders/allocate/byOTLId";
  private static final String ALLOCATE_ORDER_V3 = "/api/v3/orders/allocate/byOTLId";
  private static final String ALLOCATE_ORDER_V4 = "/api/v4/orders/partialAllocation/byOPLId";
  private static final String ALLOCATION_VIEW_BY_VIEW_TYPE = "/api/v1/orders/details/allocation/byOTLId";
  private static final String ALLOCATION_VIEW_BY_FACTORY = "/api/v2/orders/details/allocation/byOTLId";
  /**
   * Used by getOplWiseAllocationsView, which sends an OPL-wise request and expects an OPL-wise
   * allocation reply.
   */
  private static final String ALLOCATION_VIEW_BY_FACTORY_V3 = "/api/v3/orders/details/allocation/byOTLId";
  private static final String  ALLOCATION_COLOR_LEVEL_VIEW = "/api/v1/orders/details/colorlevelallocation/byOTLId";
  private static final String  ALLOCATION_FACTORY_LEVEL_VIEW = "/api/v1/orders/details/factoryLevelAllocation/byOTLId";
  private static final String DELETE_ALLOCATIONS_BY_OTL_ID = "/api/v1/orders/allocation/delete/byOTLId";
  private static final String DELETE_ALLOCATIONS_BY_OPL_ID = "/api/v1/orders/allocation/delete/byOPLId";
  private static final String ORDER_TEMPLATE_BY_ACCOUNT_ID = "/api/v1/orders/template/";
  private static final String ORDER_ITEM_DETAILS_BY_BCTX_HASHES = "/api/v1/orders/orderItemDetails/byBctxHashes";
  private static final String ORDER_ITEM_DETAILS_BY_ORDER_IDS = "/api/v1/orders/orderItemDetails/byOrderIds";
  private static final String ORDER_TRACKING_LEVEL_BY_ACCOUNT_ID = "/api/v1/orders/trackingLevel/";
  /**
   * Takes two appended segments, the account id and then the order item id, joined by '/'.
   */
  private static final String ORDER_COLOR_LEVEL_INFO_BY_ORDER_ID = "/api/v1/orders/colorLevelInfo/byOrderId/";
  private static final String ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES = "/api/v1/orders/colorLevelInfo/byColorHashes";
  private static final String BULK_ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES = "/api/v1/orders/colorLevelInfo/byBulkColorHashes";


  private static final String PRODUCT_TYPE_INFO_BY_OTL_IDS = "/api/v1/orders/productTypeInfo/byOTLIds";
  private static final String OPL_TO_ALLOCATION_DETAILS = "/api/v1/orders/allocations/byOPLId";
  private static final String OPLS_TO_ALLOCATION_DETAILS = "/api/v1/orders/allocations/byOPLIds";
  // Add Order Tracking Level
  private static final String ADD_UPDATE_ORDER_TRACKING_LEVEL = "/admin/api/v1/orders/trackingLevel/addUpdate/";
  /**
   * Admin add-update paths take the account id as their trailing segment. The three callers obtain
   * that id in different ways: getAccountId() as a string, AccountId.getId(), or a nested template
   * account id.
   */
  private static final String ADD_UPDATE_ORDER_SOURCE = "/admin/api/v1/orders/orderSource/addUpdate/";
  private static final String ADD_UPDATE_ORDER_TEMPLATE = "/admin/api/v1/orders/template/addUpdate/";

  private static final String OPL_QTY_DETAILS_BY_OTL_IDS = "/api/v1/orders/oplQtyDetails/byOTLIds";
  private static final String UNFULFILLED_PLANNED_QTY_BY_OTL_IDS = "/api/v1/orders/unfulfilledPlannedQty/byOTLIds";
  private static final String ORDER_STATUS_BY_OTL_IDS = "/api/v1/orders/orderStatus/byOTLIds";
  private static final String SYNC_ORDER_BY_OTL_ID = "/api/v1/orders/sync";
  /**
   * Followed by the OTL id through getId(). This is a GET, so no body is sent.
   */
  private static final String SYNC_POLL_STATUS_BY_OTL_ID = "/api/v1/orders/sync/poll/status/";
  private static final String OTL_IDS_BY_ERP_KEYS = "/api/v1/orders/otlIds/byErpKeys";
  private static final String ORDER_FIELD_VALUE_BY_ACCOUNT_ID = "/api/v1/orders/orderFieldValues/";
  private static final String ORDER_DETAILS_BY_ERPS = "/api/v1/orders/details/byErps";
  private static final String OPL_LISTING_FILTERS = "/api/v1/orders/getOPLListingFilters";
  private static final String OTL_TO_OPL_MAPPINGS = "/api/v1/orders/otlToOplMappings/byOPLs";


  //REST- CALL FOR ORDER INTEGRATION DATA
  private static final String PUSH_ORDER_INTEGRATION = "/api/v1/orders/addUpdateDelete";


  private static final String OTL_IDS_BY_ERP_AND_COLOR_KEYS = "/api/v1/orders/otlIds/byErpAndColorKeys";
  /**
   * Followed by the account id, a '/', and the orderDateLimit integer written in decimal.
   */
  private static final String ERPS_BY_ORDER_DATE_LIMIT = "/api/v1/orders/erps/byOrderDateLimit/";


  /**
   * Produces serviceUrl + "/api/v1/orders/upload/" + accountId + "/" + byUser. The account id is
   * appended through its string form, not through getId(), and byUser is encoded as one path
   * segment, so a name with a slash or other reserved character stays in its segment.
   */
  private String getOrderUploadURL(AccountId accountId, String byUser) {
    // UriEncoding.encodePathSegment percent-encodes reserved characters, e.g. a user 'a b/c'
    // becomes 'a%20b%2Fc'.
    return serviceUrl + UPLOAD_ORDER_PREFIX + accountId + "/" + UriEncoding.encodePathSegment(byUser, StandardCharsets.UTF_8);
  }

  @Inject
  OrdersRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
    this.serviceUrl = Configurations.getString("n-order-service-service-url");
  }

  /**
   * Converts the whole reply body to c without looking at the status, so an error body is also
   * pushed into c. asJson parses the body, and convertValue maps the tree according to the
   * mapper's defaults and the DTO's own annotations.
   */
  private <T> T parseTo(WSResponse response, Class<T> c) {
    JsonNode js = response.asJson();
    return om.convertValue(js, c);
  }

  /**
   * Only statuses 422 and 200 are accepted. A 422 body is read as an APIErrorResponse and returned
   * as Left, and a 200 body is read as c and returned as Right. Any other status throws, including
   * 201 or 204; because this runs inside thenApply, the returned stage then completes
   * exceptionally instead of yielding an Either. Example: status 500 with body 'oops' gives the
   * message 'Unexpected response: oops with status: 500'.
   */
  public <T> F.Either<APIResponseDTOs.APIErrorResponse, T> parseToEither(WSResponse response, Class<T> c) {
    switch (response.getStatus()) {
      case 422:
        return F.Either.Left(parseTo(response, APIResponseDTOs.APIErrorResponse.class));
      case 200:
        return F.Either.Right(parseTo(response, c));
      default:
        throw new RuntimeException(String.format("Unexpected response: %s with status: %s", response.getBody(), response.getStatus()));
    }
  }

  /**
   * Same status split as parseToEither, but on 200 the raw response goes to transformFunction
   * instead of JSON conversion, which lets a non-JSON body such as a file be wrapped in Right. A
   * 422 body is still parsed as a JSON error.
   */
  public <T> F.Either<APIResponseDTOs.APIErrorResponse, T> parseToEitherOrTransform(
      WSResponse response,
      Function<WSResponse, T> transformFunction) {
    switch (response.getStatus()) {
      case 422:
        return F.Either.Left(parseTo(response, APIResponseDTOs.APIErrorResponse.class));
      case 200:
        return F.Either.Right(transformFunction.apply(response));
      default:
        throw new RuntimeException(String.format("Unexpected response: %s with status: %s", response.getBody(), response.getStatus()));
    }
  }

  /**
   * GET with the account id as the last segment. The body is converted whatever the status.
   */
  @Override
  public CompletionStage<OrderSourceDTOs.OrderSourceDTO> getOrderSource(AccountId accountId) {
    return wsClient
        .url(serviceUrl + ORDER_SOURCE_BY_ACCOUNT_ID + accountId.getId())
        .get()
        .thenApply((response) -> parseTo(response, OrderSourceDTOs.OrderSourceDTO.class));
  }

  /**
   * POSTs the listing request as JSON to the listing path plus the account id. getOPLListing sends
   * the same request type to a different path and reads a different reply type.
   */
  @Override
  public CompletionStage<OrderListingDTOs.OrderListingResponseDTO> getOrders(
      AccountId accountId,
      OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO) {
    return wsClient
        .url(serviceUrl + ORDER_LISTING_BY_ACCOUNT_ID + accountId.getId())
        .post(Json.toJson(orderListingRequestDTO))
        .thenApply((response) -> parseTo(response, OrderListingDTOs.OrderListingResponseDTO.class));
  }


  /**
   * The account is not part of this URL, so anything the server needs to scope the listing must be
   * inside the request body.
   */
  @Override
  public CompletionStage<OrderPlanningDTOs.OPLAllocationViewDTO> getOPLAllocationListing(OrderListingDTOs.OPLListingRequestDTO oplListingRequest) {
    return postAndParse(oplListingRequest, OPL_ALLOCATION_LISTING_BY_ACCOUNT_ID, OrderPlanningDTOs.OPLAllocationViewDTO.class);
  }

  /**
   * Same request shape as getOrders, but it targets the OPL listing path and reads an
   * OPLListingViewDTO.
   */
  @Override
  public CompletionStage<OrderPlanningDTOs.OPLListingViewDTO> getOPLListing(AccountId accountId, OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO) {
    return wsClient
        .url(serviceUrl + OPL_LISTING_BY_ACCOUNT_ID + accountId.getId())
        .post(Json.toJson(orderListingRequestDTO))
        .thenApply((response) -> parseTo(response, OrderPlanningDTOs.OPLListingViewDTO.class));
  }

  /**
   * The reply is a bare JSON array, so a TypeReference keeps the element type that a Class literal
   * would lose to erasure.
   */
  @Override
  public CompletionStage<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>>
  getOrderDetailsByOrderNumbers(OrderItemDetailsDTOs.OrderDetailsByERPKeysRequestDTO orderDetailsByERPKeysRequestDTO) {
    return postAndParse(orderDetailsByERPKeysRequestDTO, ORDER_DETAILS_BY_ERPS, new TypeReference<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>>() {
    });
  }

  /**
   * Builds the path by hand. For example, getId() 'A' with limit 30 gives
   * .../byOrderDateLimit/A/30. The int is appended as it is, zero and negative values included,
   * with no check here.
   */
  @Override
  public CompletionStage<List<String>>
  getErpsByOrderDateLimit(AccountId accountId, int orderDateLimit) {
    return getAndParse(ERPS_BY_ORDER_DATE_LIMIT + accountId.getId() + "/" + orderDateLimit, new TypeReference<List<String>>() {
    });
  }

  /**
   * The reply is converted into a map keyed by OTLId. Jackson must turn each JSON object key
   * string into an OTLId, which depends on how that type supports key deserialization.
   */
  @Override
  public CompletionStage<Map<OTLId, List<OPLId>>>
  getOTLToOPLMappings(OrderItemDetailsDTOs.OTLToOPLMappingsRequestDTO otlToOPLMappingsRequestDTO) {
    return postAndParse(otlToOPLMappingsRequestDTO, OTL_TO_OPL_MAPPINGS, new TypeReference<Map<OTLId, List<OPLId>>>() {
    });
  }

  /**
   * Uses the TypeReference overload for a non-generic type, which converts just as the Class
   * overload would. The body is converted whatever the status.
   */
  @Override
  public CompletionStage<PushOrderIntegrationDTOs.PushOrderResponseDTO> addUpdateDeleteOrders(RequestId requestId, PushOrderIntegrationDTOs.PushOrderReqWithAccSourceDTO orderDTO, DateTime currentDate) {
    // Only orderDTO is sent; requestId and currentDate are not part of the request.
    return postAndParse(orderDTO, PUSH_ORDER_INTEGRATION, new TypeReference<PushOrderIntegrationDTOs.PushOrderResponseDTO>() {
    });
  }

  /**
   * Goes through parseToEither: a 422 becomes Left, a 200 becomes Right, and any other status
   * fails the stage.
   */
  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  deleteOrdersByOTLIds(OrderListingDTOs.OrderDeleteByOTLRequestDTO orderDeleteByOTLRequest) {
    return postAndParseToEither(orderDeleteByOTLRequest, DELETE_ORDER_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
  }

  /**
   * Same Either handling as deleteOrdersByOTLIds, but posted to the mark-as-not-required action
   * path.
   */
  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  markAsNotRequired(OrderListingDTOs.MarkAsNotRequiredRequestDTO markAsNotRequiredRequest) {
    return postAndParseToEither(markAsNotRequiredRequest, MARK_AS_NOT_REQUIRED, ResponseDTOs.ResponseDTO.class);
  }

  /**
   * Inline form of postAndParse. The request goes out as JSON, and the reply is converted without
   * a status check.
   */
  @Override
  public CompletionStage<TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO> getTNAInfo(TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO tnaOrderInfoByOTLIdRequestDTO) {
    return wsClient
        .url(serviceUrl + TNA_ORDER_INFO_BY_OTLIds)
        .post(Json.toJson(tnaOrderInfoByOTLIdRequestDTO))
        .thenApply((response) -> parseTo(response, TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO.class));
  }

  /**
   * Inline JSON POST. The OTL ids and any other filters travel in the request body, and the reply
   * is converted whatever the status.
   */
  @Override
  public CompletionStage<OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO> getUnplannedOrderInfo(OrderListingDTOs.UnplannedOrderInfoRequestDTO unplannedOrderInfoRequestDTO) {
    return wsClient
        .url(serviceUrl + ORDER_UNPLANNED_ORDER_INFO_BY_OTLIds)
        .post(Json.toJson(unplannedOrderInfoRequestDTO))
        .thenApply((response) -> parseTo(response, OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO.class));
  }

  /**
   * Inline JSON POST to the TNA quantity path, converted without a status check.
   */
  @Override
  public CompletionStage<TnaOrderProgressDTOs.TnaOrderProgressResponseDTO> getTNAQtyDetails(TnaOrderProgressDTOs.TnaOrderProgressRequestDTO tnaOrderProgressRequestDTO) {
    return wsClient
        .url(serviceUrl + TNA_ORDER_QTYS_BY_OTL_ID)
        .post(Json.toJson(tnaOrderProgressRequestDTO))
        .thenApply((response) -> parseTo(response, TnaOrderProgressDTOs.TnaOrderProgressResponseDTO.class));
  }

  /**
   * Builds a download from a reply. The filename is the first Content-Disposition value taken
   * whole, e.g. 'attachment; filename="x.xlsx"' is stored as that full string, not parsed. A
   * header that is missing or has no values throws, which fails the surrounding stage. The body is
   * stored both as a byte array and as a streaming Source.
   */
  private OrderUploadAndDownloadDTOs.FileDownloadResponse fileFromWSResponse(WSResponse response) {
    Source<ByteString, ?> body = response.getBodyAsSource();
    String filename = Optional.ofNullable(response.getHeaders().get("Content-Disposition"))
        .filter(values -> !values.isEmpty())
        .map(values -> values.get(0))
        .orElseThrow(() -> new RuntimeException("Content-Disposition not found"));
    return new OrderUploadAndDownloadDTOs.FileDownloadResponse(response.getBodyAsBytes(), body, filename);
  }

  /**
   * GET with the account's string form as the last segment, where other account GETs here use
   * getId(). A 200 becomes a Right file through fileFromWSResponse, a 422 becomes a Left error,
   * and any other status fails the stage.
   */
  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderUploadAndDownloadDTOs.FileDownloadResponse>>
  downloadSampleOrderTemplate(AccountId accountId) {

    return wsClient
        .url(serviceUrl + DOWNLOAD_SAMPLE_ORDER_TEMPLATE + accountId)
        .get()
        .thenApply((response) -> parseToEitherOrTransform(response, this::fileFromWSResponse));
  }

  /**
   * The upload file from the request is posted directly as the body, not through Json.toJson, and
   * the reply is converted into an OrderUploadResponse whatever the status.
   */
  @Override
  public CompletionStage<OrderUploadDTOs.OrderUploadResponse>
  uploadOrder(AccountId accountId, OrderUploadAndDownloadDTOs.OrderUploadRequestDTO orderUploadRequestDTO) {
    return wsClient
        .url(getOrderUploadURL(accountId, orderUploadRequestDTO.getByUser()))
        .post(orderUploadRequestDTO.getOrderUploadFile())
        .thenApply((response) -> parseTo(response, OrderUploadDTOs.OrderUploadResponse.class));
  }

  /**
   * There is no status check here: any reply is treated as a file. A reply without
   * Content-Disposition fails the stage with 'Content-Disposition not found'. The error sheet id
   * is concatenated into the URL unencoded.
   */
  @Override
  public CompletionStage<OrderUploadAndDownloadDTOs.FileDownloadResponse> downloadOrderErrorSheet(String errorSheetId) {
    return wsClient
        .url(serviceUrl + DOWNLOAD_ORDER_ERROR_SHEET + errorSheetId)
        .get()
        .thenApply((response) -> fileFromWSResponse(response));
  }

  /**
   * Sends the request as JSON to serviceUrl + path and converts the body whatever the status.
   */
  private <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST request, String path, Class<RESPONSE> c) {
    // A serialization failure in Json.toJson happens before the stage exists, so it throws from
    // the caller's method call rather than failing the returned stage.
    return wsClient
        .url(serviceUrl + path)
        .post(Json.toJson(request))
        .thenApply((response) -> parseTo(response, c));
  }

  /**
   * GET on serviceUrl + path, converted through parseTo. Here path must begin with "/".
   */
  private <RESPONSE> CompletionStage<RESPONSE> getAndParse(String path, Class<RESPONSE> c) {
    return wsClient
        .url(serviceUrl + path)
        .get()
        .thenApply((response) -> parseTo(response, c));
  }

  /**
   * TypeReference variant. It converts the reply with om directly, not through parseTo, and also
   * ignores the status; getErpsByOrderDateLimit uses it to read a list.
   */
  private <RESPONSE> CompletionStage<RESPONSE> getAndParse(String path, TypeReference<RESPONSE> c) {
    return wsClient
        .url(serviceUrl + path)
        .get()
        .thenApply((response) -> om.convertValue(response.asJson(), c));
  }


  /**
   * The common POST path for every Either-returning POST. A status other than 200 or 422 surfaces
   * as an exceptionally completed stage, not as a Left.
   */
  private <REQUEST, RESPONSE> CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, RESPONSE>> postAndParseToEither(REQUEST request, String path, Class<RESPONSE> c) {
    return wsClient
        .url(serviceUrl + path)
        .post(Json.toJson(request))
        .thenApply((response) -> parseToEither(response, c));
  }

  /**
   * Generic-type counterpart of postAndParse, used where the reply is a List or a Map, or where a
   * TypeReference is passed anyway.
   */
  private <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST request, String path, TypeReference<RESPONSE> c) {
    return wsClient
        .url(serviceUrl + path)
        .post(Json.toJson(request))
        .thenApply((response) -> om.convertValue(response.asJson(), c));
  }

  /**
   * Rebuilds the Either with a new right type. A Left value is copied into a new Left of the new
   * type; otherwise rightToTo maps the right value. This assumes right is present whenever left is
   * empty, as parseToEither guarantees.
   */
  private <LEFT, RIGHT, TO> F.Either<LEFT, TO>
  mapEitherIfRight(F.Either<LEFT, RIGHT> e, Function<RIGHT, TO> rightToTo) {
    if (e.left.isPresent()) {
      return F.Either.Left(e.left.get());
    } else {
      return F.Either.Right(rightToTo.apply(e.right.get()));
    }
  }

  //
  // Order Header Details
  //

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoViewDTO>>
  getOrderDetailsHeaderInfo(OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO orderDetailHeaderRequestDTO) {
    // The server replies with an OrderDetailHeaderInfoDTO. Only a Right is turned into the view
    // DTO through toOrderDetailHeaderInfoViewDTO, and a Left error passes through untouched.
    return postAndParseToEither(orderDetailHeaderRequestDTO, OTL_DETAILS_HEADER, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoDTO.class)
        .thenApply(e -> mapEitherIfRight(e, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoDTO::toOrderDetailHeaderInfoViewDTO));
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  editOrderDetailsHeader(OrderDetailsHeaderDTOs.OrderOTLEditRequestDTO orderOTLEditRequestDTO) {
    // The edit path is derived from OTL_DETAILS_HEADER. Its result is a plain ResponseDTO inside
    // the usual 422/200 Either.
    return postAndParseToEither(orderOTLEditRequestDTO, EDIT_OTL_DETAILS, ResponseDTOs.ResponseDTO.class);
  }


  //
  // PO Details
  //

  @Override
  public CompletionStage<PODetailsDTOs.PODetailsListingViewDTO>
  getPODetailsView(PODetailsDTOs.PODetailsViewRequestDTO poDetailsViewRequestDTO) {
    // Unlike the header call, this returns no Either. The reply is converted into a
    // PODetailsListingDTO whatever the status, and then always mapped to the listing view DTO.
    return postAndParse(poDetailsViewRequestDTO, PO_DETAILS_LISTING_VIEW, PODetailsDTOs.PODetailsListingDTO.class)
        .thenApply(PODetailsDTOs.PODetailsListingDTO::toPoDetailsListingViewDTO);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  editPODetailItem(PODetailsDTOs.POItemEditRequestDTO editPOItemRequestDTO) {
    // PO item edit. The Either separates a 422 validation error from a 200 response.
    return postAndParseToEither(editPOItemRequestDTO, EDIT_PO_DETAILS_ITEM, ResponseDTOs.ResponseDTO.class);

  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  deletePODetailItems(PODetailsDTOs.POItemsDeleteRequestDTO deletePOItemsRequestDTO) {
    // Deletes the PO items named in the request body, with the same 422/200 Either handling.
    return postAndParseToEither(deletePOItemsRequestDTO, DELETE_PO_DETAILS_ITEMS, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO>
  getColorsAndSizesByPreColorLevelHashPODetailsView(PODetailsDTOs.ColorToSizeWiseQuantitiesRequestDTO colorToSizeWiseQuantitiesRequestDTO) {
    // Plain conversion with no status split, so an error body is read as a
    // ColorToSizeWiseQuantitiesResponseDTO.
    return postAndParse(colorToSizeWiseQuantitiesRequestDTO, COLOR_TO_SIZE_WISE_QUANTITIES_BY_COLOR_HASH, PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  editQuantitiesByColor(PODetailsDTOs.ColorLevelQuantitiesEditRequestDTO colorLevelQuantitiesEditRequestDTO) {
    // Posts color-level quantity edits. A 422 is returned as Left, and other non-200 statuses fail
    // the stage.
    return postAndParseToEither(colorLevelQuantitiesEditRequestDTO, EDIT_QUANTITIES_BY_COLOR, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  addEditColorsOrSizes(PODetailsDTOs.AddEditColorsAndSizesRequestDTO addEditColorsAndSizesRequestDTO) {
    // Adds or edits colors or sizes under a color-level hash, with the same Either handling.
    return postAndParseToEither(addEditColorsAndSizesRequestDTO, ADD_EDIT_COLORS_OR_SIZES, ResponseDTOs.ResponseDTO.class);
  }

  //
  // Order Planning Details
  //

  @Override
  public CompletionStage<OrderPlanningDTOs.PlanningListingViewDTO> getOrderPlanningByOTLId(OrderPlanningDTOs.PlanningListingViewRequestDTO planningListingViewRequestDTO) {
    // Planning listing for an OTL. The reply is converted whatever the status.
    return postAndParse(planningListingViewRequestDTO, PLANNING_LISTING_VIEW, OrderPlanningDTOs.PlanningListingViewDTO.class);
  }

  //
  // Order Allocations
  //

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  bulkAllocateOrders(OrderAllocationDTOs.OrdersBulkAllocationRequestDTO ordersBulkAllocationRequestDTO) {
    // Bulk allocation posts every order in one request, so a single 422 Left describes the whole
    // batch.
    return postAndParseToEither(ordersBulkAllocationRequestDTO, BULK_ALLOCATE_ORDERS, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  allocateOrder(OrderAllocationDTOs.OrderAllocationRequestDTO orderAllocationRequestDTO) {
    // Allocation through the /api/v1/ path with OrderAllocationRequestDTO.
    return postAndParseToEither(orderAllocationRequestDTO, ALLOCATE_ORDER, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  allocateOrderV2(OrderAllocationDTOs.OrderAllocationRequestDTOV2 orderAllocationRequestDTOV2) {
    // Same allocate-by-OTL path under /api/v2/, with the V2 request DTO.
    return postAndParseToEither(orderAllocationRequestDTOV2, ALLOCATE_ORDER_V2, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  allocateOrderV3(OrderAllocationDTOs.OrderOPLAllocationRequestDTOAS orderOPLAllocationRequestDTO) {
    // /api/v3/ allocate-by-OTL path, with an OPL allocation request.
    return postAndParseToEither(orderOPLAllocationRequestDTO, ALLOCATE_ORDER_V3, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  allocateOrderV4(OrderAllocationDTOs.PartialOPLAllocationRequestDTOAS partialOPLAllocationRequestDTO) {
    // /api/v4/ path, which targets partial allocation by OPL id rather than by OTL id.
    return postAndParseToEither(partialOPLAllocationRequestDTO, ALLOCATE_ORDER_V4, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>>
  getColorLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO request) {
    // The color-level and factory-level views share one request type but differ in path and reply
    // type. The color-level view reads OrderAllocationViewResponseDTO.
    return postAndParseToEither(request, ALLOCATION_COLOR_LEVEL_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>>
  getFactoryLevelAllocatedOrdersView(OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO request) {
    // Factory-level view, read as the V2 allocation view response.
    return postAndParseToEither(request, ALLOCATION_FACTORY_LEVEL_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO>>
  getAllocatedOrdersView(OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO orderAllocationViewByTypeRequestDTO) {
    // Allocation view by view type through the /api/v1/ details path.
    return postAndParseToEither(orderAllocationViewByTypeRequestDTO, ALLOCATION_VIEW_BY_VIEW_TYPE, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO>>
  getAllocatedOrdersViewByFactory(OrderAllocationDTOs.OrderAllocationByFactoryRequestDTO orderAllocationByFactoryRequestDTO) {
    // The /api/v2/ details allocation path, read as a by-factory response.
    return postAndParseToEither(orderAllocationByFactoryRequestDTO, ALLOCATION_VIEW_BY_FACTORY, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO>>
  getOplWiseAllocationsView(OrderAllocationDTOs.OPLOrderAllocationViewRequestDTO oplOrderAllocationViewRequest) {
    // OPL-wise allocation view through the /api/v3/ details allocation path.
    return postAndParseToEither(oplOrderAllocationViewRequest, ALLOCATION_VIEW_BY_FACTORY_V3, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>>
  createSplitView(OrderAllocationDTOs.CreateSplitViewRequestDTO createSplitViewRequest) {
    // Split view through the /api/v1/ path, returning the same reply type as the color-level
    // allocation view.
    return postAndParseToEither(createSplitViewRequest, CREATE_SPLIT_VIEW, OrderAllocationDTOs.OrderAllocationViewResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>>
  createSplitViewV2(OrderAllocationDTOs.CreateSplitViewRequestDTO request) {
    // Split view through the /api/v2/ path, which takes the same request as createSplitView but
    // reads the V2 view response.
    return postAndParseToEither(request, CREATE_SPLIT_VIEW_V2, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2.class);
  }

  @Override
  public CompletionStage<Map<OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>>
  getProductTypeInfoByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIds) {
    // Reads a map from OTLId to a list of product type entries, through a TypeReference, without a
    // status check.
    return postAndParse(accountIdAndOTLIds, PRODUCT_TYPE_INFO_BY_OTL_IDS, new TypeReference<Map<OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>>() {
    });
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLToAllocationsResponseDTO>>
  getOPLToAllocations(OPLDTOs.OPLToAllocationsRequestDTO oplToAllocationsRequest) {
    // Allocations for one OPL. A 422 is returned as Left.
    return postAndParseToEither(oplToAllocationsRequest, OPL_TO_ALLOCATION_DETAILS, OPLDTOs.OPLToAllocationsResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLsToAllocationsResponseDTO>>
  getOPLsToAllocations(OPLDTOs.OPLsToAllocationsRequestDTO oplsToAllocationsRequest) {
    // Multi-OPL counterpart of getOPLToAllocations, with its own path and response DTOs.
    return postAndParseToEither(oplsToAllocationsRequest, OPLS_TO_ALLOCATION_DETAILS, OPLDTOs.OPLsToAllocationsResponseDTO.class);
  }

  @Override
  public CompletionStage<OrderTemplateDTOs.OrderTemplateDTO> getOrderTemplateByAccountId(AccountId accountId) {
    // GET of the account's order template, with the account id appended through getId().
    return wsClient
        .url(serviceUrl + ORDER_TEMPLATE_BY_ACCOUNT_ID + accountId.getId())
        .get()
        .thenApply((response) -> parseTo(response, OrderTemplateDTOs.OrderTemplateDTO.class));
  }

  @Override
  public CompletionStage<OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse> getOrderItemDetailsByBctxHashes(OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest request) {
    // Lookup by bctx hashes carried in the body. The reply is converted whatever the status.
    return postAndParse(request, ORDER_ITEM_DETAILS_BY_BCTX_HASHES, OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse.class);
  }

  @Override
  public CompletionStage<OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO>
  getOrderTrackingLevel(AccountId accountId) {
    // GET of the account's tracking level, with no status split.
    return wsClient
        .url(serviceUrl + ORDER_TRACKING_LEVEL_BY_ACCOUNT_ID + accountId.getId())
        .get()
        .thenApply((response) -> parseTo(response, OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO.class));
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO>>
  getOrderColorLevelInfoByOrderId(AccountId accountId, OrderItemIdDefinitions.BaseOrderItemId orderItemId) {
    // GET with two segments, e.g. ids A and B give .../byOrderId/A/B. Unlike the other GETs here
    // it uses parseToEither, so a 422 becomes Left.
    return wsClient
        .url(serviceUrl + ORDER_COLOR_LEVEL_INFO_BY_ORDER_ID + accountId.getId() + "/" + orderItemId.getId())
        .get()
        .thenApply((response) -> parseToEither(response, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO.class));
  }

  @Override
  public CompletionStage<OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO>
  getOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesRequestDTO request) {
    // Color hashes travel in the body, and the reply is converted without a status check.
    return postAndParse(request, ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES, OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO.class);

  }

  @Override
  public CompletionStage<OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO>

  getBulkOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesRequestDTO request) {
    // Bulk counterpart posting to the byBulkColorHashes path with its own request and response
    // types.
    return postAndParse(request, BULK_ORDER_COLOR_LEVEL_INFO_BY_COLOR_HASHES, OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO.class);

  }

  @Override
  public CompletionStage<OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse> getOrderItemDetailsByIds(OrderItemDetailsDTOs.OrderItemDetailsByIdsRequest orderItemDetailsByIds) {
    // Order item details by ids carried in the request body.
    return postAndParse(orderItemDetailsByIds, ORDER_ITEM_DETAILS_BY_ORDER_IDS, OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  addUpdateOrderTrackingLevel(OrderTrackingLevelDTOs.AddEditOrderTrackingLevelRequestDTO request) {
    // The account segment comes from request.getAccountId() through string concatenation, that is,
    // its toString form, whereas addUpdateOrderSource uses getId().
    return postAndParseToEither(request, ADD_UPDATE_ORDER_TRACKING_LEVEL + request.getAccountId(), ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  addUpdateOrderSource(AccountId accountId, OrderSourceDTOs.OrderSourceConfigurationRequestDTO orderSourceConfigurationRequestDTO) {
    // The account id comes from the separate parameter through getId(), not from the request body.
    return postAndParseToEither(orderSourceConfigurationRequestDTO, ADD_UPDATE_ORDER_SOURCE + accountId.getId(), ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  addUpdateOrderTemplate(OrderTemplateDTOs.AddEditOrderTemplateDTO request) {
    // The account id is read through getTemplate().getAccountId().getId() before any request is
    // sent, so a null anywhere along that chain throws from this method itself rather than failing
    // the returned stage.
    return postAndParseToEither(request, ADD_UPDATE_ORDER_TEMPLATE + request.getTemplate().getAccountId().getId(), ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<OPLDTOs.OPLQtyDetailsByOTLIdsResponse>
  getOPLQtyDetailsByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIdsDTO) {
    // OPL quantity details for the account and OTL ids in the body, converted whatever the status.
    return postAndParse(accountIdAndOTLIdsDTO, OPL_QTY_DETAILS_BY_OTL_IDS, OPLDTOs.OPLQtyDetailsByOTLIdsResponse.class);
  }

  @Override
  public CompletionStage<List<OTLId>>
  getOTLIdsWithUnfulfilledPlannedQty(OTLDTOs.OTLIdsDTO otlIdsDTO) {
    // The reply is a bare JSON array of OTL ids, read through a TypeReference.
    return postAndParse(otlIdsDTO, UNFULFILLED_PLANNED_QTY_BY_OTL_IDS, new TypeReference<List<OTLId>>() {
    });
  }

  @Override
  public CompletionStage<OPLDTOs.OrderStatusByOTLIdResponse>
  getOrderStatusByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO accountIdAndOTLIdsDTO) {
    // Order status per OTL, converted without a status check.
    return postAndParse(accountIdAndOTLIdsDTO, ORDER_STATUS_BY_OTL_IDS, OPLDTOs.OrderStatusByOTLIdResponse.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  syncOrder(OrderSyncTaskDTOs.OrderSyncRequestDTO otlSyncRequestDTO) {
    // Posts the sync request to the fixed sync path. The 422/200 Either split applies.
    return postAndParseToEither(otlSyncRequestDTO, SYNC_ORDER_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<OrderSyncTaskDTOs.OrderSyncTaskStatusDTO>
  getSyncPollStatus(OTLId otlId) {
    // GET with the OTL id's getId() as the last segment. The status is not checked, so a polling
    // caller receives whatever the body converts to.
    return wsClient
        .url(serviceUrl + SYNC_POLL_STATUS_BY_OTL_ID + otlId.getId())
        .get()
        .thenApply((response) -> parseTo(response, OrderSyncTaskDTOs.OrderSyncTaskStatusDTO.class));
  }

  @Override
  public CompletionStage<OrderListingDTOs.OTLIdsByErpKeysResponseDTO>
  getOTLIdsByErpKeys(OrderListingDTOs.AccountErpKeysRequestDTO erpKeysRequestDTO) {
    // ERP keys travel in the body, and the reply is converted into an OTLIdsByErpKeysResponseDTO.
    return postAndParse(erpKeysRequestDTO, OTL_IDS_BY_ERP_KEYS, OrderListingDTOs.OTLIdsByErpKeysResponseDTO.class);
  }

  @Override
  public CompletionStage<OrderListingDTOs.OTLIdsByErpColorKeysResponseDTO>
  getOTLIdsByErpAndColorKeys(OrderListingDTOs.ErpColorKeysRequestDTO erpColorKeysRequestDTO) {
    // Like getOTLIdsByErpKeys, but it posts ERP and color keys and reads a separate reply type.
    return postAndParse(erpColorKeysRequestDTO, OTL_IDS_BY_ERP_AND_COLOR_KEYS, OrderListingDTOs.OTLIdsByErpColorKeysResponseDTO.class);
  }


  @Override
  public CompletionStage<OrderItemDetailsDTOs.OrderFieldValuesResponseDTO>
  getOrderFieldValuesByAccountId(AccountId accountId) {
    // GET of the field values for one account, with no status split.
    return wsClient
        .url(serviceUrl + ORDER_FIELD_VALUE_BY_ACCOUNT_ID + accountId.getId())
        .get()
        .thenApply((response) -> parseTo(response, OrderItemDetailsDTOs.OrderFieldValuesResponseDTO.class));

  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  deleteAllocationsByOTLId(OrderAllocationDTOs.DeleteAllocationsByOTLIdRequestDTO request) {
    // Deletes allocations for an OTL. A 422 is returned as Left, and other non-200 statuses fail
    // the stage.
    return postAndParseToEither(request, DELETE_ALLOCATIONS_BY_OTL_ID, ResponseDTOs.ResponseDTO.class);
  }

  @Override
  public CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>>
  deleteAllocationsByOPLId(OrderAllocationDTOs.DeleteAllocationsByOPLIdRequestDTO request) {
    // The OPL-scoped counterpart of deleteAllocationsByOTLId, with the same Either handling.
    return postAndParseToEither(request, DELETE_ALLOCATIONS_BY_OPL_ID, ResponseDTOs.ResponseDTO.class);
  }


  @Override
  public CompletionStage<OrderPlanningDTOs.OPLFiltersResponseDTO>
  getOPLListingFilters(OrderPlanningDTOs.OPLFiltersRequestDTO request) {
    // Fetches the OPL listing filters; the reply is converted whatever the status.
    return postAndParse(request, OPL_LISTING_FILTERS, OrderPlanningDTOs.OPLFiltersResponseDTO.class);
  }

}
