/*
 * Consumes JSON messages from the order item factory allocation updates topic. Each message
 * becomes an OrderItemToFactoryAllocationUpdateDTO and goes to the subclass hook
 * onOrderItemToFactoryAllocationUpdate. listenerConfig names the topic and builds a stable base
 * group id plus a randomised group id. onMessageReceived parses the message, delegates to the hook
 * and converts its Play F.Either into a Scala Either. Unreadable messages are answered with
 * Left(MessageNotRecognized) and never reach the hook. Retries wait five seconds each, and
 * exhausting them throws IllegalStateException.
 */
package orders_client.orders.orderitemtofactoryallocationupdates;

import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import nsp_kafka_interface.kafka.messages.KafkaObjects;
import nsp_kafka_interface.kafka.messages.consumer.AutoStartMessageConsumerListener;
import nsp_kafka_interface.kafka.messages.consumer.InfiniteRetries;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerListenerConfig;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import orders_dtos.orders.orderitemallocationupdates.OrderItemToFactoryAllocationUpdateDTOs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.F;
import play.libs.Json;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.concurrent.duration.FiniteDuration;
import scala.util.Either;
import scala.util.Left;
import scala.util.Right;

import util.Configurations;

public abstract class AbstractOrderItemToFactoryAllocationUpdatesListener extends AutoStartMessageConsumerListener implements InfiniteRetries {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * One static generator, shared by all instances, supplies the random part of each group id.
     */
    private static final Random RANDOM = new Random();

    public AbstractOrderItemToFactoryAllocationUpdatesListener(MessageConsumerFactory consumerFactory) {
        super(consumerFactory);
    }

    @Override
    public MessageConsumerListenerConfig listenerConfig() {
        // The constant is declared in an interface, so it is implicitly static and final, and
        // every call reads the same object.
        KafkaObjects.VersionedTopic orderItemToFactoryAllocationUpdatesKafkaTopic = OrderItemToFactoryAllocationUpdatesKafkaTopicDetails.orderItemFactoryAllocationUpdatesKafkaTopic;
        // Built from the translated topic and the application-title configuration value, so it is
        // identical on each call.
        String baseGroupId = orderItemToFactoryAllocationUpdatesKafkaTopic.translated() + "_" + Configurations.getString("application-title");
        // With a base of B and a draw of 42, the group id is "B_42". A negative draw gives
        // "B_-42". Separate calls are likely to get separate ids.
        String groupId = baseGroupId + "_" + RANDOM.nextInt();
        return new MessageConsumerListenerConfig(orderItemToFactoryAllocationUpdatesKafkaTopic, baseGroupId, groupId);
    }

    public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
        try {
            // The cast to String comes first, so a payload of another type throws before any
            // parsing and is handled by the catch.
            OrderItemToFactoryAllocationUpdateDTOs.OrderItemToFactoryAllocationUpdateDTO orderItemToFactoryAllocationUpdateDTO = Json.fromJson(Json.parse((String) message), OrderItemToFactoryAllocationUpdateDTOs.OrderItemToFactoryAllocationUpdateDTO.class);
            // The conversion checks the right side first: a present right gives Right, and an
            // absent one gives Left(left.get()). If the hook leaves both sides empty, left.get()
            // throws NoSuchElementException and the Future fails. An exceptionally completed stage
            // also yields a failed Future, because nothing here recovers from it.
            return FutureConverters.toScala(onOrderItemToFactoryAllocationUpdate(orderItemToFactoryAllocationUpdateDTO).thenApply(
                    orderUpdatedOrFailed -> orderUpdatedOrFailed.right.isPresent() ? Right.apply(orderUpdatedOrFailed.right.get()) : Left.apply(orderUpdatedOrFailed.left.get())
            ));
        } catch (Exception e) {
            // Any exception raised before the stage is returned ends up here, including one thrown
            // directly by the hook.
            logger.error("Unable to parse the message as OrderItemToFactoryAllocationUpdateDTO due to ", e);
            // Reports MessageNotRecognized through an already completed future instead of failing
            // the returned Future.
            return FutureConverters.toScala(CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$)));
        }

    }

    //Abstract methods

    protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderItemToFactoryAllocationUpdate(OrderItemToFactoryAllocationUpdateDTOs.OrderItemToFactoryAllocationUpdateDTO orderItemToFactoryAllocationUpdate);

    public void onRetriesExhausted() {
        // The exception carries no message.
        throw new IllegalStateException();
    }

    public FiniteDuration retryAfter() {
        // A constant five seconds, regardless of the message or the number of attempts.
        return FiniteDuration.apply(5, TimeUnit.SECONDS);
    }

}
