/*
 * Consumes JSON messages from the versioned OTL-updates topic and parses each into an
 * OrderOTLUpdateDTO, which goes to the subclass hook onOrderOTLUpdate. The hook's Play F.Either
 * result is converted to a Scala Either inside a Scala Future, the form the consumer framework
 * expects. listenerConfig picks the topic and consumer-group names. Messages that cannot be parsed
 * complete at once with MessageNotRecognized, and retryAfter gives the framework a 5-second delay.
 */
package orders_client.orders.otl_updates;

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

public abstract class AbstractOTLUpdateListener extends AutoStartMessageConsumerListener
    implements InfiniteRetries {

  private final Logger logger = LoggerFactory.getLogger(this.getClass());
  private static final Random RANDOM = new Random();

  public AbstractOTLUpdateListener(MessageConsumerFactory consumerFactory)  {
    super(consumerFactory);
  }

  // We use multi-casting here, so all instances of the micro-service listen to the updates.
  // This means that we need the consumer group to be unique for every instance.
  @Override
  public MessageConsumerListenerConfig listenerConfig() {
    final KafkaObjects.VersionedTopic otlUpdatesKafkaTopic = OTLUpdatesKafkaTopicDetails.otlUpdatesKafkaTopic;
    // The shared group name is the translated topic name, an underscore and the configured
    // application title, for example "<topic>_orders".
    final String consumerGroup = otlUpdatesKafkaTopic.translated() + "_" + Configurations
        .getString("application-title");
    // nextInt spans the whole int range, so the suffix may be negative, e.g. "<topic>_orders_-42".
    final String uniqueConsumerGroup = consumerGroup + "_" + RANDOM.nextInt();
    return new MessageConsumerListenerConfig(otlUpdatesKafkaTopic, consumerGroup, uniqueConsumerGroup);
  }

  public Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived
      (Object message, ExecutionContext executionContext) {
    try {
      // A non-String message, malformed JSON or a missing required key all throw here and fall
      // into the catch below.
      OrderOTLUpdateDTOs.OrderOTLUpdateDTO otlUpdateDTO = Json.fromJson(Json.parse((String) message),
          OrderOTLUpdateDTOs.OrderOTLUpdateDTO.class);
      // F.Either holds its sides as Optionals; the right side becomes a Scala Right, and otherwise
      // the left side is read as the failure.
      return FutureConverters.toScala(onOrderOTLUpdate(otlUpdateDTO).thenApply(either -> {
        if (either.right.isPresent()) {
          return Right.apply(either.right.get());
        } else {
          return Left.apply(either.left.get());
        }
      }));
    } catch (Exception e) {
      logger.error("Unable to parse the message as OrderOTLUpdateDTO due to ", e);
      // The parse failure is logged and answered with an already completed future, so
      // onOrderOTLUpdate is never called for it.
      return FutureConverters.toScala(CompletableFuture.completedFuture(Left.apply(MessageNotRecognized$.MODULE$)));
    }
  }

  public void onRetriesExhausted() {
    // Throws IllegalStateException when the framework reports that retries have run out.
    throw new IllegalStateException();
  }

  public FiniteDuration retryAfter() {
    return FiniteDuration.apply(5, TimeUnit.SECONDS);
  }

  /**
   * Subclasses do the real work and report success or failure through the returned Either.
   */
  protected abstract CompletionStage<F.Either<MessageProcessingFailed, MessageProcessingSuccessful>> onOrderOTLUpdate(
      OrderOTLUpdateDTOs.OrderOTLUpdateDTO orderOTLUpdateDTO);
}
