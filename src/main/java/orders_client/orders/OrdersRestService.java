/*
 * Declares the client's order operations, each returning a CompletionStage, so callers compose on
 * the result rather than block. Many methods return an F.Either whose left side is an
 * APIErrorResponse and whose right side is the result. Callers must branch on that Either before
 * reading data. Others return a plain DTO, list or map with no error branch in the signature. Some
 * requests pass the account id as its own argument, while others take only a request DTO.
 */
package orders_client.orders;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.ResponseDTOs;
import n_planning_tool_dtos.monitoring.RequestId;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions;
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

/**
 * Guice uses OrdersRestServiceImpl when this interface is injected with no explicit binding; a
 * module binding, such as a test double, takes precedence.
 */
@ImplementedBy(OrdersRestServiceImpl.class)
public interface OrdersRestService {

    /**
     * Keyed by account id alone, passed as its own argument rather than inside a request DTO.
     */
    CompletionStage<OrderSourceDTOs.OrderSourceDTO> getOrderSource(final AccountDTOs.AccountId accountId);

    /**
     * Takes no separate account id argument, unlike getOPLListing just below.
     */
    CompletionStage<OrderPlanningDTOs.OPLAllocationViewDTO> getOPLAllocationListing(final OrderListingDTOs.OPLListingRequestDTO oplListingRequestDTO);

    /**
     * getOPLListing and getOrders share OrderListingRequestDTO but return different views:
     * OPLListingViewDTO versus OrderListingResponseDTO.
     */
    CompletionStage<OrderPlanningDTOs.OPLListingViewDTO> getOPLListing(AccountDTOs.AccountId accountId, OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO);

    CompletionStage<OrderListingDTOs.OrderListingResponseDTO> getOrders(AccountDTOs.AccountId accountId, OrderListingDTOs.OrderListingRequestDTO orderListingRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteOrdersByOTLIds(OrderListingDTOs.OrderDeleteByOTLRequestDTO orderDeleteByOTLRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> markAsNotRequired(OrderListingDTOs.MarkAsNotRequiredRequestDTO markAsNotRequiredRequestDTO);

    /**
     * Returns a plain response with no APIErrorResponse branch, as do the two lookups that follow.
     */
    CompletionStage<TnaOrderDTOs.TnaOrderInfoByOTLIdResponseDTO> getTNAInfo(TnaOrderDTOs.TnaOrderInfoByOTLIdRequestDTO tnaOrderInfoByOTLIdRequestDTO);

    CompletionStage<OrderListingDTOs.UnplannedOrdersByAccountIdResponseDTO> getUnplannedOrderInfo(OrderListingDTOs.UnplannedOrderInfoRequestDTO unplannedOrderInfoRequestDTO);

    CompletionStage<TnaOrderProgressDTOs.TnaOrderProgressResponseDTO> getTNAQtyDetails(TnaOrderProgressDTOs.TnaOrderProgressRequestDTO tnaOrderProgressRequestDTO);

    /**
     * The sample template download is wrapped in Either, while downloadOrderErrorSheet returns
     * FileDownloadResponse directly, so the two results are handled differently.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderUploadAndDownloadDTOs.FileDownloadResponse>> downloadSampleOrderTemplate(AccountDTOs.AccountId accountId);

    /**
     * Takes the account id separately from the upload request and returns OrderUploadResponse, not
     * an Either.
     */
    CompletionStage<OrderUploadDTOs.OrderUploadResponse> uploadOrder(AccountDTOs.AccountId accountId, OrderUploadAndDownloadDTOs.OrderUploadRequestDTO orderUploadRequestDTO);

    /**
     * Takes only a fileKey string; nothing in the signature ties it to an account.
     */
    CompletionStage<OrderUploadAndDownloadDTOs.FileDownloadResponse> downloadOrderErrorSheet(String fileKey);

    /**
     * The header is read here and changed with editOrderDetailsHeader, which takes an OTL edit
     * request; both return Either.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderDetailsHeaderDTOs.OrderDetailHeaderInfoViewDTO>> getOrderDetailsHeaderInfo(OrderDetailsHeaderDTOs.OrderDetailHeaderRequestDTO orderDetailHeaderRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editOrderDetailsHeader(OrderDetailsHeaderDTOs.OrderOTLEditRequestDTO orderOTLEditRequestDTO);

    CompletionStage<PODetailsDTOs.PODetailsListingViewDTO> getPODetailsView(PODetailsDTOs.PODetailsViewRequestDTO poDetailsViewRequestDTO);

    /**
     * PO views return plain DTOs, while this edit and the delete, color quantity and color or size
     * changes below return Either with a ResponseDTO on success.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editPODetailItem(PODetailsDTOs.POItemEditRequestDTO poItemEditRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deletePODetailItems(PODetailsDTOs.POItemsDeleteRequestDTO poItemsDeleteRequestDTO);

    CompletionStage<PODetailsDTOs.ColorToSizeWiseQuantitiesResponseDTO> getColorsAndSizesByPreColorLevelHashPODetailsView(PODetailsDTOs.ColorToSizeWiseQuantitiesRequestDTO colorToSizeWiseQuantitiesRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> editQuantitiesByColor(PODetailsDTOs.ColorLevelQuantitiesEditRequestDTO colorLevelQuantitiesEditRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addEditColorsOrSizes(PODetailsDTOs.AddEditColorsAndSizesRequestDTO addEditColorsAndSizesRequestDTO);

    CompletionStage<OrderPlanningDTOs.PlanningListingViewDTO> getOrderPlanningByOTLId(OrderPlanningDTOs.PlanningListingViewRequestDTO planningListingViewRequestDTO);

    /**
     * Bulk and single allocation share the Either-of-ResponseDTO result but take different request
     * types, so they are not interchangeable.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> bulkAllocateOrders(OrderAllocationDTOs.OrdersBulkAllocationRequestDTO ordersBulkAllocationRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrder(OrderAllocationDTOs.OrderAllocationRequestDTO orderAllocationRequestDTO);

    /**
     * allocateOrderV2, V3 and V4 take OrderAllocationRequestDTOV2, OrderOPLAllocationRequestDTOAS
     * and PartialOPLAllocationRequestDTOAS in turn; each new variant also needs an implementation
     * in OrdersRestServiceImpl.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV2(OrderAllocationDTOs.OrderAllocationRequestDTOV2 orderAllocationRequestDTOV2);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV3(OrderAllocationDTOs.OrderOPLAllocationRequestDTOAS orderOPLAllocationRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> allocateOrderV4(final OrderAllocationDTOs.PartialOPLAllocationRequestDTOAS partialOPLAllocationRequestDTO);

    /**
     * The color-level and factory-level views take the same
     * ColorLevelOrderAllocationViewRequestDTO and differ only in response:
     * OrderAllocationViewResponseDTO versus its V2 form.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> getColorLevelAllocatedOrdersView(final OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO colorLevelOrderAllocationViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> getFactoryLevelAllocatedOrdersView(final OrderAllocationDTOs.ColorLevelOrderAllocationViewRequestDTO colorLevelOrderAllocationViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByViewTypeResponseDTO>> getAllocatedOrdersView(final OrderAllocationDTOs.OrderAllocationByViewTypeRequestDTO orderAllocationByViewTypeRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationByFactoryResponseDTO>> getAllocatedOrdersViewByFactory(final OrderAllocationDTOs.OrderAllocationByFactoryRequestDTO orderAllocationByFactoryRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OPLOrderAllocationViewResponseDTO>> getOplWiseAllocationsView(final OrderAllocationDTOs.OPLOrderAllocationViewRequestDTO oplOrderAllocationViewRequestDTO);

    /**
     * createSplitView and createSplitViewV2 take the same request and split the same way: V2
     * returns OrderAllocationViewResponseDTOV2.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTO>> createSplitView(final OrderAllocationDTOs.CreateSplitViewRequestDTO createSplitViewRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderAllocationDTOs.OrderAllocationViewResponseDTOV2>> createSplitViewV2(OrderAllocationDTOs.CreateSplitViewRequestDTO createSplitViewRequestDTO);

    /**
     * Result groups product type infos per OTL id in a map rather than as a flat list.
     */
    CompletionStage<Map<OTLIdDefinitions.OTLId, List<ProductTypeDTOs.ProductTypeInfoDTO>>> getProductTypeInfoByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO otlIdsDTO);

    /**
     * Single and plural OPL allocation lookups use distinct request and response types, both
     * wrapped in Either.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLToAllocationsResponseDTO>> getOPLToAllocations(OPLDTOs.OPLToAllocationsRequestDTO oplToAllocationsRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OPLDTOs.OPLsToAllocationsResponseDTO>> getOPLsToAllocations(OPLDTOs.OPLsToAllocationsRequestDTO oplsToAllocationsRequestDTO);

    CompletionStage<OrderTemplateDTOs.OrderTemplateDTO> getOrderTemplateByAccountId(AccountDTOs.AccountId accountId);

    CompletionStage<OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse> getOrderItemDetailsByBctxHashes(OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest request);

    CompletionStage<OrderTrackingLevelDTOs.OrderTrackingLevelResponseDTO> getOrderTrackingLevel(AccountDTOs.AccountId accountId);

    /**
     * Takes the account id plus a BaseOrderItemId, the only method here whose argument is an order
     * item id type.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, OrderColorLevelInfoDTOs.OrderItemColorLevelInfoDTO>> getOrderColorLevelInfoByOrderId(AccountDTOs.AccountId accountId, OrderItemIdDefinitions.BaseOrderItemId orderItemId);

    CompletionStage<OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesResponseDTO> getOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.OrderColorLevelInfoByColorHashesRequestDTO requestDTO);

    CompletionStage<OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesResponseDTO> getBulkOrderColorLevelInfoByColorHashes(OrderColorLevelInfoDTOs.BulkColorInfoByColorHashesRequestDTO request);

    CompletionStage<OrderItemDetailsDTOs.OrderItemDetailsByIdsResponse> getOrderItemDetailsByIds(OrderItemDetailsDTOs.OrderItemDetailsByIdsRequest request);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addUpdateOrderTrackingLevel(OrderTrackingLevelDTOs.AddEditOrderTrackingLevelRequestDTO requestDTO);

    /**
     * These lookups take OTL ids through AccountIdAndOTLIdsDTO or OTLIdsDTO;
     * getOTLIdsWithUnfulfilledPlannedQty uses OTLIdsDTO and returns a bare list of OTL ids.
     */
    CompletionStage<OPLDTOs.OPLQtyDetailsByOTLIdsResponse> getOPLQtyDetailsByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO otlIdsAndAccountIdDTO);

    CompletionStage<List<OTLIdDefinitions.OTLId>> getOTLIdsWithUnfulfilledPlannedQty(OTLDTOs.OTLIdsDTO otlIdsDTO);

    CompletionStage<OPLDTOs.OrderStatusByOTLIdResponse> getOrderStatusByOTLIds(OTLDTOs.AccountIdAndOTLIdsDTO otlIdsAndAccountIdDTO);

    /**
     * Sync status is fetched by a single OTL id through getSyncPollStatus, a separate call from
     * syncOrder.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> syncOrder(OrderSyncTaskDTOs.OrderSyncRequestDTO orderSyncRequestDTO);

    CompletionStage<OrderSyncTaskDTOs.OrderSyncTaskStatusDTO> getSyncPollStatus(OTLIdDefinitions.OTLId otlId);

    CompletionStage<OrderListingDTOs.OTLIdsByErpKeysResponseDTO> getOTLIdsByErpKeys(OrderListingDTOs.AccountErpKeysRequestDTO requestDTO);

    CompletionStage<OrderListingDTOs.OTLIdsByErpColorKeysResponseDTO> getOTLIdsByErpAndColorKeys(OrderListingDTOs.ErpColorKeysRequestDTO requestDTO);

    /**
     * Takes a caller-chosen int limit, which the signature does not bound, and returns a plain
     * list of strings.
     */
    CompletionStage<List<String>> getErpsByOrderDateLimit(AccountDTOs.AccountId accountId, int limit);

    CompletionStage<OrderItemDetailsDTOs.OrderFieldValuesResponseDTO> getOrderFieldValuesByAccountId(AccountDTOs.AccountId accountId);

    /**
     * Allocations can be deleted by OTL id or by OPL id, each with its own request type and an
     * Either result.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteAllocationsByOTLId(OrderAllocationDTOs.DeleteAllocationsByOTLIdRequestDTO deleteAllocationsByOTLIdRequestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> deleteAllocationsByOPLId(OrderAllocationDTOs.DeleteAllocationsByOPLIdRequestDTO deleteAllocationsByOPLIdRequestDTO);

    CompletionStage<List<OrderItemDetailsDTOs.OrderFieldDetailsResponseDTO>> getOrderDetailsByOrderNumbers(OrderItemDetailsDTOs.OrderDetailsByERPKeysRequestDTO orderDetailsByERPKeysRequestDTO);

    /**
     * Takes the account id alongside the configuration request, unlike addUpdateOrderTemplate,
     * which takes only its request DTO.
     */
    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addUpdateOrderSource(final AccountDTOs.AccountId accountId, final OrderSourceDTOs.OrderSourceConfigurationRequestDTO requestDTO);

    CompletionStage<F.Either<APIResponseDTOs.APIErrorResponse, ResponseDTOs.ResponseDTO>> addUpdateOrderTemplate(final OrderTemplateDTOs.AddEditOrderTemplateDTO addEditOrderTemplateDTO);

    CompletionStage<OrderPlanningDTOs.OPLFiltersResponseDTO> getOPLListingFilters(OrderPlanningDTOs.OPLFiltersRequestDTO oplFiltersRequestDTO);

    /**
     * Returns, for each OTL id, its list of OPL ids as a map.
     */
    CompletionStage<Map<OTLIdDefinitions.OTLId, List<OPLIdDefinitions.OPLId>>> getOTLToOPLMappings(OrderItemDetailsDTOs.OTLToOPLMappingsRequestDTO requestDTO);

    /**
     * The only method taking a RequestId and a DateTime; the current date comes in as an argument,
     * so the caller decides which time applies.
     */
    CompletionStage<PushOrderIntegrationDTOs.PushOrderResponseDTO> addUpdateDeleteOrders(RequestId requestId, PushOrderIntegrationDTOs.PushOrderReqWithAccSourceDTO pushOrderReqWithAccSourceDTO, DateTime currentDate);
}
