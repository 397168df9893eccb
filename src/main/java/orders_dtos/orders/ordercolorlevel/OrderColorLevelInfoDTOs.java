/*
 * Bodies for looking up colors by color-level hash, plus an order item's per-color hashes. Each
 * class has Lombok accessors and no-args and all-args constructors, and uses snake_case JSON that
 * ignores unknown keys.
 */
package orders_dtos.orders.ordercolorlevel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface OrderColorLevelInfoDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderItemColorLevelInfoDTO {
    private OrderItemIdDefinitions.BaseOrderItemId orderItemId;
    /**
     * Keyed by color with hashes as values, the reverse direction of colorByColorHash in the
     * responses below, so one can be inverted into the other when the hashes are distinct.
     */
    private Map<String, String> colorLevelHashByColor;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderColorLevelInfoByColorHashesRequestDTO {
    private AccountDTOs.AccountId accountId;
    /**
     * A list, so duplicate hashes are sent as given, while the response map holds each hash key at
     * most once.
     */
    private List<String> colorHashes;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderColorLevelInfoByColorHashesResponseDTO {
    private Map<String, String> colorByColorHash;
  }

  /**
   * Has the same fields and JSON shape as the request and response pair above; only the type names
   * differ.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class BulkColorInfoByColorHashesRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<String> colorHashes;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class BulkColorInfoByColorHashesResponseDTO {
    private Map<String, String> colorByColorHash;
  }
}
