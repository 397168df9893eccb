/*
 * Consumes JSON messages from the TNA factory allocation updates topic. Each message is mapped to
 * an OrderTnaFactoryAllocationUpdateDTO and given to the subclass hook
 * onTnaFactoryAllocationUpdate. listenerConfig builds the group ids from the topic, the
 * application title and a random number. onMessageReceived parses the message, calls the hook, and
 * maps its Play F.Either to a Scala Either. Unparsable input yields Left(MessageNotRecognized)
 * without calling the hook. Retry handling is fixed: five seconds between attempts, and an
 * IllegalStateException when retries are exhausted.
 */
package orders_client.orders.ordertnafactoryallocationupdates;

import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import nsp_kafka_interface.kafka.messages.consumer.AutoStartMessageConsumerListener;
import nsp_kafka_interface.kafka.messages.consumer.InfiniteRetries;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerFactory;
import nsp_kafka_interface.kafka.messages.consumer.MessageConsumerListenerConfig;
import nsp_kafka_interface.kafka.messages.consumer.MessageNotRecognized$;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingFailed;
import nsp_kafka_interface.kafka.messages.consumer.MessageProcessingSuccessful;

import orders_dtos.orders.ordertnafactoryallocationupdates.OrderTnaFactoryAllocationUpdateDTOs;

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

public abstract class AbstractTnaFactoryAllocationUpdatesListener extends AutoStartMessageConsumerListener implements InfiniteRetries {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static and shared by every instance; its only use is the group-id suffix.
     */
    private static final Random RANDOM = new Random();

    public AbstractTnaFactoryAllocationUpdatesListener(MessageConsumerFactory consumerFactory) {
        super(consumerFactory);
    }

    @Override
    public MessageConsumerListenerConfig listenerConfig() {

        // The base group id combines translated() of the topic with the application-title setting,
        // so every instance of one application gets the same value.
        String baseGroupId = TnaFactoryAllocationUpdatesKafkaTopicDetails.tnaFactoryAllocationUpdatesKafkaTopic.translated() + "_" + Configurations.getString("application-title");
        // Appending nextInt, which can be negative, gives ids such as base + "_-7" or base +
        // "_913"; these usually differ from one call to the next.
        String groupId = baseGroupId + "_" + RANDOM.nextInt();
        return new MessageConsumerListenerConfig(TnaFactoryAllocationUpdatesKafkaTopicDetails.tnaFactoryAllocationUpdatesKafkaTopic, baseGroupId, groupId);
    }

    public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(Object message, ExecutionContext executionContext) {
        try {
            // A cast failure, a parse error and a mapping error all leave this line by an
            // exception caught below.
            OrderTnaFactoryAllocationUpdateDTOs.OrderTnaFactoryAllocationUpdateDTO tnaFactoryAllocationUpdate = Json.fromJson(Json.parse((String) message), OrderTnaFactoryAllocationUpdateDTOs.OrderTnaFactoryAllocationUpdateDTO.class);
            // A present right side is wrapped as Right, and otherwise the left value as Left. An
            // F.Either with neither side present makes left.get() throw, which fails the Future.
            // An exceptional completion of the hook's stage passes through as a failed Future.
            return FutureConverters.toScala(onTnaFactoryAllocationUpdate(tnaFactoryAllocationUpdate).thenApply(
                    orderUpdatedOrFailed -> orderUpdatedOrFailed.right.isPresent() ? Right.apply(orderUpdatedOrFailed.right.get()) : Left.apply(orderUpdatedOrFailed.left.get())
            ));
        } catch (Exception e) {
            // Also reached if the hook throws before returning its stage.
            logger.error("Unable to parse the message as OrderTnaFactoryAllocationUpdateDTO due to ", e);
            // Answers at once with an already completed Left instead of a failed Future.
            return FutureConverters.toScala(CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$)));
        }

    }

    //Abstract methods

    protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onTnaFactoryAllocationUpdate(OrderTnaFactoryAllocationUpdateDTOs.OrderTnaFactoryAllocationUpdateDTO tnaFactoryAllocationUpdate);

    public void onRetriesExhausted() {
        // Throws an IllegalStateException with no message.
        throw new IllegalStateException();
    }

    public FiniteDuration retryAfter() {
        // Always five seconds.
        return FiniteDuration.apply(5, TimeUnit.SECONDS);
    }

}
