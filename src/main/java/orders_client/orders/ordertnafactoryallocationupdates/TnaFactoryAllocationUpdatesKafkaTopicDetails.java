/*
 * Defines the topic name and the VersionedTopic, built from it and Option.apply(1), that the TNA
 * factory allocation updates listener subscribes to.
 */
package orders_client.orders.ordertnafactoryallocationupdates;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.Option;

public interface TnaFactoryAllocationUpdatesKafkaTopicDetails {
    String TNA_FACTORY_ALLOCATION_UPDATES_TOPIC_NAME = "tna-factory-allocation-updates";
    KafkaObjects.VersionedTopic tnaFactoryAllocationUpdatesKafkaTopic = new KafkaObjects.VersionedTopic(TNA_FACTORY_ALLOCATION_UPDATES_TOPIC_NAME, Option.apply(1));
}
