// Stand-in for the Kafka interface library's listener settings, which cannot be had here.
package nsp_kafka_interface.kafka.messages.consumer;

import lombok.Value;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

@Value
public class MessageConsumerListenerConfig {
  KafkaObjects.VersionedTopic topic;
  String baseGroupId;
  String groupId;
}
