// Stand-in for the Kafka interface library's successful-delivery result, which cannot be had here.
package nsp_kafka_interface.kafka.messages.consumer;

public final class MessageProcessingSuccessful {
}
