// Stand-in for the Kafka interface library's retry mark, which cannot be had here: a failed
// delivery is handed again after retryAfter(), for ever.
package nsp_kafka_interface.kafka.messages.consumer;

import scala.concurrent.duration.FiniteDuration;

public interface InfiniteRetries {

  FiniteDuration retryAfter();
}
