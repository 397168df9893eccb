// Stand-in for the Kafka interface library's not-recognised result (a Scala object), which cannot
// be had here. A delivery that answers it is not retried.
package nsp_kafka_interface.kafka.messages.consumer;

public final class MessageNotRecognized$ extends MessageProcessingFailed {

  public static final MessageNotRecognized$ MODULE$ = new MessageNotRecognized$();

  private MessageNotRecognized$() {
  }
}
