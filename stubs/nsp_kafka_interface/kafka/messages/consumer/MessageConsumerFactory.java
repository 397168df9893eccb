// Stand-in for the Kafka interface library's consumer factory, which cannot be had here: an
// in-memory broker in place of Kafka.
package nsp_kafka_interface.kafka.messages.consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.compat.java8.FutureConverters;
import scala.concurrent.ExecutionContext;
import scala.util.Either;

public class MessageConsumerFactory {

  private final Map<String, Map<String, AutoStartMessageConsumerListener>> listenersByGroupIdByTopic =
      new ConcurrentHashMap<>();

  void start(AutoStartMessageConsumerListener listener) {
    MessageConsumerListenerConfig config = listener.listenerConfig();
    listenersByGroupIdByTopic.computeIfAbsent(config.getTopic().translated(), topic -> new ConcurrentHashMap<>())
        .putIfAbsent(config.getGroupId(), listener);
  }

  /**
   * Hands the message to one started listener per group id on the topic and returns what each
   * delivery answered.
   */
  public List<Either<MessageProcessingFailed, MessageProcessingSuccessful>> publish(
      KafkaObjects.VersionedTopic topic, Object message) throws InterruptedException {
    List<Either<MessageProcessingFailed, MessageProcessingSuccessful>> results = new ArrayList<>();
    for (AutoStartMessageConsumerListener listener : listenersByGroupIdByTopic.getOrDefault(topic.translated(), Map.of()).values()) {
      results.add(deliver(listener, message));
    }
    return results;
  }

  private Either<MessageProcessingFailed, MessageProcessingSuccessful> deliver(
      AutoStartMessageConsumerListener listener, Object message) throws InterruptedException {
    while (true) {
      Either<MessageProcessingFailed, MessageProcessingSuccessful> result = FutureConverters
          .toJava(listener.onMessageReceived(message, ExecutionContext.global())).toCompletableFuture().join();
      boolean retry = result.isLeft() && !result.swap().contains(MessageNotRecognized$.MODULE$)
          && listener instanceof InfiniteRetries;
      if (!retry) {
        return result;
      }
      Thread.sleep(((InfiniteRetries) listener).retryAfter().toMillis());
    }
  }
}
