/*
 * Declares the topic name and the VersionedTopic, built from that name and Option.apply(1), that
 * the order item factory allocation listener uses for its subscription and group ids.
 */
package orders_client.orders.orderitemtofactoryallocationupdates;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.Option;

public interface OrderItemToFactoryAllocationUpdatesKafkaTopicDetails {
    String ORDER_ITEM_TO_FACTORY_ALLOCATION_UPDATES_TOPIC_NAME = "order-item-factory-allocation-updates";
    KafkaObjects.VersionedTopic orderItemFactoryAllocationUpdatesKafkaTopic = new KafkaObjects.VersionedTopic(ORDER_ITEM_TO_FACTORY_ALLOCATION_UPDATES_TOPIC_NAME, Option.apply(1));
}
