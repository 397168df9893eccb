package orders_dtos.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface OPLIdDefinitions {

  /**
   * Written to JSON as the bare number and read back from a number or from a JSON object key.
   */
  @Value
  final class OPLId {

    @JsonValue
    long id;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public OPLId(long id) {
      this.id = id;
    }

    /**
     * Text that is not a whole number within long range throws NumberFormatException: "12" gives
     * id 12, and "12.0" throws.
     */
    public static OPLId valueOf(String id) {
      return new OPLId(Long.parseLong(id));
    }
  }
}
