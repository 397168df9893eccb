/*
 * Business-context values by field name, together with the request and response for looking up
 * order item ids by bctx hash. Each class has Lombok accessors and no-args and all-args
 * constructors, and uses snake_case JSON that ignores unknown keys. The client example hashes a
 * template with an OrderBctxDTO, then sends that hash in OrderItemDetailsByBctxHashesRequest.
 */
package orders_dtos.orders.orderhash;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.OrderFieldDTOs;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface OrderBctxHashDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderBctxDTO {
    private Map<String, String> valueByFieldName;

    /**
     * A copy whose values are upper-cased, whatever the default locale; a null value stays null.
     */
    public OrderBctxDTO capitalize() {
      // Copying first leaves the original map untouched; a null valueByFieldName throws
      // NullPointerException here. For example, {"color": "red"} gives a new DTO with {"color":
      // "RED"}.
      final Map<String, String> capitalized = new HashMap<>(valueByFieldName);
      capitalized.replaceAll((name, value) -> value == null ? null : value.toUpperCase(Locale.ROOT));
      return new OrderBctxDTO(capitalized);
    }

    /**
     * Maps each given field to its value by the field's name; a field without a value maps to null.
     */
    public Map<OrderFieldDTOs.OrderField, String> valueAsStrByOrderField(final List<OrderFieldDTOs.OrderField> orderFields) {
      final Map<OrderFieldDTOs.OrderField, String> valueByOrderField = new HashMap<>();
      // Result keys are OrderField objects compared by both name and fieldOrder. Style with order
      // 1 and style with order 2 therefore stay separate entries that get the same value.
      orderFields.forEach(orderField -> valueByOrderField.put(orderField, valueByFieldName.get(orderField.getName())));
      return valueByOrderField;
    }
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderItemDetailsByBctxHashesRequest {
    private AccountDTOs.AccountId accountId;
    private List<String> bctxHashes;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderItemDetailsByBctxHashesResponse {
    /**
     * Each hash maps to a list of item ids; the client example's stub answers its one hash with
     * [31].
     */
    private Map<String, List<OrderItemIdDefinitions.BaseOrderItemId>> orderItemIdsByBctxHash;
  }
}
