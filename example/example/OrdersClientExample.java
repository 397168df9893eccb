/*
 * Runs the orders client against a local WireMock server that stands in for the orders service.
 * The server starts first so its dynamic port is known, its URL goes into a system property, and
 * three stubs are registered before the Play application is built and OrdersRestService is taken
 * from its injector. Each REST call is awaited and printed in turn. Then an OTL update listener is
 * created and two payloads, one JSON and one not, are published to the OTL updates topic.
 */
package example;

import static com.github.tomakehurst.wiremock.client.WireMock.*;
import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;

import com.github.tomakehurst.wiremock.WireMockServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs.AccountId;
import n_planning_tool_dtos.utils.api_responses.APIResponseDTOs.APIErrorResponse;

import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import orders_client.orders.OrderHashAndRawStringUtil;
import orders_client.orders.OrdersRestService;
import orders_client.orders.otl_updates.AbstractOTLUpdateListener;
import orders_client.orders.otl_updates.OTLUpdatesKafkaTopicDetails;
import orders_client.orders.otl_updates.OrderOTLUpdateDTOs;

import orders_dtos.orders.OrderFieldDTOs.OrderField;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions.OTLId;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions.BaseOrderItemId;
import orders_dtos.orders.orderallocation.OrderAllocationDTOs.OrderAllocationRequestDTO;
import orders_dtos.orders.orderhash.OrderBctxHashDTOs;
import orders_dtos.orders.ordersource.OrderSourceDTOs.OrderSourceDTO;
import orders_dtos.orders.ordertemplate.OrderTemplateDTOs.OrderTemplateDTO;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.F;
import play.libs.Json;

import scala.compat.java8.FutureConverters;

/**
 * What a Play application using orders-client does, against WireMock in place of the orders service.
 */
public class OrdersClientExample {

  public static void main(String[] args) throws Exception {
    WireMockServer ordersService = new WireMockServer(options().dynamicPort());
    ordersService.start();
    System.setProperty("n-order-service-service-url", ordersService.baseUrl());
    AccountId account = new AccountId(7);
    OrderTemplateDTO template = new OrderTemplateDTO(account, List.of(new OrderField("style", 1), new OrderField("color", 2)));
    // The hash comes from the template's two fields, style (order 1) and color (order 2), with the
    // values s-100 and red. The stub below uses it as the key of its response, and the lookup
    // sends it as its only hash, so the lookup prints item 31 under it.
    String hash = OrderHashAndRawStringUtil.getOrderItemBctxHash(template,
        new OrderBctxHashDTOs.OrderBctxDTO(Map.of("style", "s-100", "color", "red"))).getHash();
    ordersService.stubFor(get("/api/v1/orders/orderSource/7").willReturn(okJson(Json.toJson(new OrderSourceDTO(account, "ERP")).toString())));
    ordersService.stubFor(post("/api/v1/orders/orderItemDetails/byBctxHashes").willReturn(okJson(Json.toJson(
        new OrderBctxHashDTOs.OrderItemDetailsByBctxHashesResponse(Map.of(hash, List.of(new BaseOrderItemId(31))))).toString())));
    // Answers with status 422 and a JSON APIErrorResponse body. The allocation call below reads
    // the left side of the Either it returns, and orElseThrow throws NoSuchElementException if
    // that side is empty.
    ordersService.stubFor(post("/api/v1/orders/allocate/byOTLId").willReturn(aResponse().withStatus(422)
        .withHeader("Content-Type", "application/json").withBody(Json.toJson(new APIErrorResponse("Quantity exceeds the order")).toString())));

    Application app = new GuiceApplicationBuilder().build();
    OrdersRestService orders = app.injector().instanceOf(OrdersRestService.class);
    // Each get() blocks until its call finishes and rethrows a failure wrapped in
    // ExecutionException, so the calls run one after another.
    System.out.println("Order source: " + orders.getOrderSource(account).toCompletableFuture().get());
    System.out.println("Business-context hash: " + hash);
    System.out.println("Order items by hash: " + orders.getOrderItemDetailsByBctxHashes(
        new OrderBctxHashDTOs.OrderItemDetailsByBctxHashesRequest(account, List.of(hash))).toCompletableFuture().get());
    // The request is for account 7, OTL 11, factory id 5 and qty 1000, given in the constructor's
    // field order.
    System.out.println("Allocation refused: " + orders.allocateOrder(new OrderAllocationRequestDTO(account, new OTLId(11), 5, 1000))
        .toCompletableFuture().get().left.orElseThrow());

    MessageConsumerFactory consumerFactory = new MessageConsumerFactory();
    // The handler prints each update it gets and completes at once with a Right holding
    // MessageProcessingSuccessful.
    new AbstractOTLUpdateListener(consumerFactory) {
      @Override
      protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(OrderOTLUpdateDTOs.OrderOTLUpdateDTO update) {
        System.out.println("Listener received: " + update);
        return CompletableFuture.completedFuture(F.Either.Right(new MessageProcessingSuccessful()));
      }
    };
    String update = Json.toJson(new OrderOTLUpdateDTOs.OrderOTLUpdateDTO(account, new OTLId(11), OrderOTLUpdateDTOs.OTLAction.CREATE_UPDATE)).toString();
    System.out.println("Delivery of " + update + ": " + consumerFactory.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, update));
    System.out.println("Delivery of 'not json': " + consumerFactory.publish(OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic, "not json"));

    // The Scala stop future is converted and joined, so the application has fully stopped before
    // WireMock is stopped.
    FutureConverters.toJava(app.asScala().stop()).toCompletableFuture().join();
    ordersService.stop();
  }
}
