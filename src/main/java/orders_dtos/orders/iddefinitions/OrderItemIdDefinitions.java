package orders_dtos.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Value;

public interface OrderItemIdDefinitions {

  /**
   * Written to JSON as the bare number and read back from a number or from a JSON object key.
   */
  @Value
  final class BaseOrderItemId {

    @JsonValue
    long id;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public BaseOrderItemId(long id) {
      this.id = id;
    }

    /**
     * Text that is not a whole number within long range throws NumberFormatException: "31" gives
     * id 31, and " 31" with a space throws.
     */
    public static BaseOrderItemId valueOf(String id) {
      return new BaseOrderItemId(Long.parseLong(id));
    }
  }
}
