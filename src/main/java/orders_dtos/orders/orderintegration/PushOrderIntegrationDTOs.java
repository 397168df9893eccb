/*
 * The body for pushing orders for an account and a named source, and the response that carries a
 * list of OTL ids. Both use Lombok accessors and no-args and all-args constructors, with
 * snake_case JSON that ignores unknown keys.
 */
package orders_dtos.orders.orderintegration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface PushOrderIntegrationDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PushOrderReqWithAccSourceDTO {
    private AccountDTOs.AccountId accountId;
    private String source;
    /**
     * Each order is a string-to-string map, so field values travel untyped.
     */
    private List<Map<String, String>> orders;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PushOrderResponseDTO {
    private List<OTLIdDefinitions.OTLId> otlIds;
  }
}
