/*
 * Names the OTL-updates topic and pins the listener to version 1 of it.
 */
package orders_client.orders.otl_updates;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.Option;

public interface OTLUpdatesKafkaTopicDetails {
  String OTL_UPDATES_TOPIC_NAME = "order-otl-updates";
  KafkaObjects.VersionedTopic otlUpdatesKafkaTopic = new KafkaObjects.VersionedTopic(OTL_UPDATES_TOPIC_NAME,
      Option.apply(1));
}
