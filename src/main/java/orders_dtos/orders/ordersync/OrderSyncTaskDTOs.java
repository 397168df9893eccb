/*
 * Body that starts an order sync for one OTL of an account, and the status answer that is polled
 * for it afterwards, both as snake_case JSON.
 */
package orders_dtos.orders.ordersync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderSyncTaskDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderSyncRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderSyncTaskStatusDTO {
    private OTLIdDefinitions.OTLId otlId;
    /**
     * Free text exactly as the server sends it, "DONE" in the tests; no values are checked here.
     */
    private String status;
  }
}
