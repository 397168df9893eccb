/*
 * Checks that each of four order update listeners parses a JSON message published on its topic
 * into the expected DTO and hands it to its handler, and that text that is not JSON reaches no
 * handler. Each test builds its listener on the shared in-memory factory, whose listener base
 * registers the listener when it is constructed, so it must exist before publish is called. Every
 * handler goes through receive, which records the DTO and answers success, and assertDelivered
 * then compares both the delivery results and the recorded DTOs.
 */
package orders_client.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs.AccountId;

import nsp_kafka_interface.kafka.messages.consumer.AutoStartMessageConsumerListener;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import orders_client.orders.accountorderupdates.AbstractAccountOrderItemUpdatesListener;
import orders_client.orders.orderitemtofactoryallocationupdates.AbstractOrderItemToFactoryAllocationUpdatesListener;
import orders_client.orders.ordertnafactoryallocationupdates.AbstractTnaFactoryAllocationUpdatesListener;
import orders_client.orders.otl_updates.AbstractOTLUpdateListener;
import orders_client.orders.otl_updates.OrderOTLUpdateDTOs.OTLAction;
import orders_client.orders.otl_updates.OrderOTLUpdateDTOs.OrderOTLUpdateDTO;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions.OTLId;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions.BaseOrderItemId;
import orders_dtos.orders.orderitemallocationupdates.OrderItemToFactoryAllocationUpdateDTOs.OrderItemToFactoryAllocationUpdateDTO;
import orders_dtos.orders.orderitemupdates.OrderItemUpdateDTOs.AccountOrderItemUpdateDTO;
import orders_dtos.orders.ordertnafactoryallocationupdates.OrderTnaFactoryAllocationUpdateDTOs.OrderTnaFactoryAllocationUpdateDTO;

import org.junit.jupiter.api.Test;

import play.libs.F;

import scala.util.Left;
import scala.util.Right;

class UpdateListenersTest {

  /**
   * JUnit 5 makes a new test instance for each test method, so every test starts with its own
   * factory and an empty received list.
   */
  final MessageConsumerFactory factory = new MessageConsumerFactory();
  final List<Object> received = new ArrayList<>();
  final MessageProcessingSuccessful successful = new MessageProcessingSuccessful();

  /**
   * Completes at once with success, so the delivery never fails and no retry is ever attempted.
   */
  CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> receive(Object update) {
    received.add(update);
    return CompletableFuture.completedFuture(F.Either.Right(successful));
  }

  /**
   * Takes the topic from the listener's own config, so the message goes to the topic the listener
   * registered under.
   */
  void assertDelivered(AutoStartMessageConsumerListener listener, String json, Object update) throws Exception {
    // publish returns one result per group id registered on the topic, so one Right carrying the
    // handler's own successful instance shows that exactly one listener took the message and
    // succeeded.
    assertEquals(List.of(Right.apply(successful)), factory.publish(listener.listenerConfig().getTopic(), json));
    // Passes only if the parsed DTO equals the expected one by value and the handler ran exactly
    // once.
    assertEquals(List.of(update), received);
  }

  /**
   * Shared by otlUpdates and the unparseable-message test, which both need a listener on the OTL
   * update topic.
   */
  AbstractOTLUpdateListener otlUpdateListener() {
    return new AbstractOTLUpdateListener(factory) {
      @Override
      protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(OrderOTLUpdateDTO update) {
        return receive(update);
      }
    };
  }

  @Test
  void otlUpdates() throws Exception {
    // Snake_case keys map to the DTO fields: account_id 7 becomes AccountId(7), otl_id 11 becomes
    // OTLId(11), and the text "DELETE" becomes OTLAction.DELETE.
    assertDelivered(otlUpdateListener(), "{\"account_id\":7,\"otl_id\":11,\"action\":\"DELETE\"}",
        new OrderOTLUpdateDTO(new AccountId(7), new OTLId(11), OTLAction.DELETE));
  }

  @Test
  void accountOrderItemUpdates() throws Exception {
    // The order_item_ids array [31] must become a list holding the single id BaseOrderItemId(31).
    assertDelivered(new AbstractAccountOrderItemUpdatesListener(factory) {
      @Override
      protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onAccountOrderItemUpdate(AccountOrderItemUpdateDTO update) {
        return receive(update);
      }
    }, "{\"account_id\":7,\"order_item_ids\":[31]}", new AccountOrderItemUpdateDTO(new AccountId(7), List.of(new BaseOrderItemId(31))));
  }

  @Test
  void orderItemToFactoryAllocationUpdates() throws Exception {
    // The JSON number 5 in factory_id must come out as the long 5L.
    assertDelivered(new AbstractOrderItemToFactoryAllocationUpdatesListener(factory) {
      @Override
      protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderItemToFactoryAllocationUpdate(OrderItemToFactoryAllocationUpdateDTO update) {
        return receive(update);
      }
    }, "{\"account_id\":7,\"order_item_id\":31,\"factory_id\":5}",
        new OrderItemToFactoryAllocationUpdateDTO(new AccountId(7), new BaseOrderItemId(31), 5L));
  }

  @Test
  void tnaFactoryAllocationUpdates() throws Exception {
    assertDelivered(new AbstractTnaFactoryAllocationUpdatesListener(factory) {
      @Override
      protected CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onTnaFactoryAllocationUpdate(OrderTnaFactoryAllocationUpdateDTO update) {
        return receive(update);
      }
    }, "{\"account_id\":7,\"otl_id\":11,\"factory_id\":5}", new OrderTnaFactoryAllocationUpdateDTO(new AccountId(7), new OTLId(11), 5L));
  }

  @Test
  void unparseableMessageIsNotRecognized() throws Exception {
    // Text that is not JSON must be answered with the MessageNotRecognized singleton, which the
    // factory never retries, so publish returns after a single delivery.
    assertEquals(List.of(Left.apply(MessageNotRecognized$.MODULE$)), factory.publish(otlUpdateListener().listenerConfig().getTopic(), "not json"));
    // An empty list shows that the handler was never called.
    assertEquals(List.of(), received);
  }
}
