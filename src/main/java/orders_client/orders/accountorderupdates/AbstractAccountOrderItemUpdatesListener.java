/*
 * Consumes JSON messages from the account order item updates topic and passes each, as an
 * AccountOrderItemUpdateDTO, to the subclass hook onAccountOrderItemUpdate. listenerConfig
 * supplies the topic and the consumer group ids. onMessageReceived parses the message, calls the
 * hook and turns its Play F.Either into the Scala Either that the overridden signature returns. A
 * message that cannot be read becomes Left(MessageNotRecognized) without reaching the hook. The
 * retry settings are fixed: a five-second retryAfter, and an IllegalStateException when retries
 * are exhausted.
 */
package orders_client.orders.accountorderupdates;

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

import orders_dtos.orders.orderitemupdates.OrderItemUpdateDTOs;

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

public abstract class AbstractAccountOrderItemUpdatesListener extends AutoStartMessageConsumerListener implements InfiniteRetries {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Static, so every instance of this class draws its group-id suffixes from one generator.
     */
    private static final Random RANDOM = new Random();

    public AbstractAccountOrderItemUpdatesListener(MessageConsumerFactory consumerFactory) {
        super(consumerFactory);
    }

    @Override
    public MessageConsumerListenerConfig listenerConfig() {
        KafkaObjects.VersionedTopic accountOrderItemUpdatesKafkaTopic = AccountOrderItemUpdatesKafkaTopicDetails.accountOrderItemUpdatesKafkaTopic;
        // The topic's translated() form and the application-title setting, joined by an
        // underscore; this part is the same on every call.
        String baseGroupId = accountOrderItemUpdatesKafkaTopic.translated() + "_" + Configurations.getString("application-title");
        // nextInt may be negative, so a group id can look like base + "_-184467". Each call to
        // listenerConfig can therefore give a different group id, while baseGroupId stays fixed.
        String groupId = baseGroupId + "_" + RANDOM.nextInt();
        return new MessageConsumerListenerConfig(accountOrderItemUpdatesKafkaTopic, baseGroupId, groupId);
    }

    public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
        try {
            // A non-String payload fails the cast with ClassCastException. That error, and any
            // JSON parse or mapping error, goes to the catch below.
            OrderItemUpdateDTOs.AccountOrderItemUpdateDTO accountOrderUpdateDTO = Json.fromJson(Json.parse((String) message), OrderItemUpdateDTOs.AccountOrderItemUpdateDTO.class);
            // A present right side becomes a Scala Right, and anything else becomes a Left holding
            // the left value. If the hook sets neither side, left.get() throws and the returned
            // Future fails. If the hook's stage completes exceptionally, this method does not
            // catch it.
            return FutureConverters.toScala(onAccountOrderItemUpdate(accountOrderUpdateDTO).thenApply(
                    orderUpdatedOrFailed -> orderUpdatedOrFailed.right.isPresent() ? Right.apply(orderUpdatedOrFailed.right.get()) : Left.apply(orderUpdatedOrFailed.left.get())
            ));
        } catch (Exception e) {
            // This is also reached when the hook throws synchronously, before it returns a stage.
            logger.error("Unable to parse the message as AccountOrderItemUpdateDTO due to ", e);
            // Returns an already completed future, so a bad message produces a result at once.
            return FutureConverters.toScala(CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$)));
        }

    }

    //Abstract methods

    protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onAccountOrderItemUpdate(OrderItemUpdateDTOs.AccountOrderItemUpdateDTO orderUpdated);

    /**
     * Throws with no message whenever retries are exhausted.
     */
    public void onRetriesExhausted() {
        throw new IllegalStateException();
    }

    public FiniteDuration retryAfter() {
        return FiniteDuration.apply(5, TimeUnit.SECONDS);
    }

}
