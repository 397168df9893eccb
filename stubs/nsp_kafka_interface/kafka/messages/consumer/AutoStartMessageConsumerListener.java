// Stand-in for the Kafka interface library's listener base, which cannot be had here: its
// constructor starts the listener on the factory.
package nsp_kafka_interface.kafka.messages.consumer;

import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;
import scala.util.Either;

public abstract class AutoStartMessageConsumerListener {

  protected AutoStartMessageConsumerListener(MessageConsumerFactory consumerFactory) {
    consumerFactory.start(this);
  }

  public abstract MessageConsumerListenerConfig listenerConfig();

  public abstract Future<Either<MessageProcessingFailed, MessageProcessingSuccessful>> onMessageReceived(
      Object message, ExecutionContext executionContext);
}
