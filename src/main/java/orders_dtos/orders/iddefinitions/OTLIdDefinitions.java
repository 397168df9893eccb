package orders_dtos.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface OTLIdDefinitions {

  /**
   * Written to JSON as the bare number and read back from a number or from a JSON object key.
   */
  @Value
  final class OTLId {

    @JsonValue
    long id;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public OTLId(long id) {
      this.id = id;
    }

    /**
     * Text that is not a whole number within long range throws NumberFormatException: "11" gives
     * id 11, and "11.5" throws.
     */
    public static OTLId valueOf(String id) {
      return new OTLId(Long.parseLong(id));
    }
  }
}
