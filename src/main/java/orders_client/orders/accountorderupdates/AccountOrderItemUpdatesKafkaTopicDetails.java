/*
 * Holds the topic name and the VersionedTopic that the account order item updates listener
 * subscribes to, built from that name and Option.apply(1).
 */
package orders_client.orders.accountorderupdates;

import nsp_kafka_interface.kafka.messages.KafkaObjects;

import scala.Option;

public interface AccountOrderItemUpdatesKafkaTopicDetails {
    String ACCOUNT_ORDER_ITEM_UPDATES_TOPIC_NAME = "account-order-item-updates";
    KafkaObjects.VersionedTopic accountOrderItemUpdatesKafkaTopic = new KafkaObjects.VersionedTopic(ACCOUNT_ORDER_ITEM_UPDATES_TOPIC_NAME, Option.apply(1));
}
