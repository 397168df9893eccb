// Stand-in for the Kafka interface library's topic objects, which cannot be had here.
package nsp_kafka_interface.kafka.messages;

import lombok.Value;

import scala.Option;

public interface KafkaObjects {

  @Value
  final class VersionedTopic {
    String name;
    Option<Integer> version;

    /**
     * The name the topic has on the broker: its name with the version appended.
     */
    public String translated() {
      return version.isDefined() ? name + "_v" + version.get() : name;
    }
  }
}
