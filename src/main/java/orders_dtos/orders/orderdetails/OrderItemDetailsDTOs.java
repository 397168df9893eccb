/*
 * Bodies for fetching order item details by item ids or ERP keys, for field values, and for a
 * mapping request keyed by OPL ids. Each class has Lombok accessors and no-args and all-args
 * constructors, and uses snake_case JSON that ignores unknown keys.
 */
package orders_dtos.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface OrderItemDetailsDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderItemDetailsByIdsRequest {
    private AccountDTOs.AccountId accountId;
    private List<OrderItemIdDefinitions.BaseOrderItemId> orderItemIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderItemDetailsByIdsResponse {
    /**
     * Rows are string-to-string maps. Nothing in this type ties a row to a requested id, and the
     * list keeps whatever order the JSON gives.
     */
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderFieldValuesResponseDTO {
    /**
     * Each field name maps to a list of values, so a name can carry several values, or none when
     * the list is empty.
     */
    private Map<String, List<String>> valuesByFieldName;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderDetailsByERPKeysRequestDTO {
    /**
     * This request and OrderFieldDetailsResponseDTO are keyed by ERP key strings rather than by
     * numeric ids.
     */
    private AccountDTOs.AccountId accountId;
    private List<String> erpKeys;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderFieldDetailsResponseDTO {
    private String erpKey;
    private Map<String, String> valueByFieldName;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OTLToOPLMappingsRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OPLIdDefinitions.OPLId> oplIds;
  }
}
