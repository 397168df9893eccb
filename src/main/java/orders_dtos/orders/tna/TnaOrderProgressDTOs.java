/*
 * Request for one OTL's progress, and the answer holding its order quantity and completed
 * quantity, as snake_case JSON.
 */
package orders_dtos.orders.tna;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface TnaOrderProgressDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class TnaOrderProgressRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class TnaOrderProgressResponseDTO {
    private OTLIdDefinitions.OTLId otlId;
    /**
     * Primitive longs, so a missing order_qty or completed_qty decodes to 0; the tests send 100
     * and 40.
     */
    private long orderQty;
    private long completedQty;
  }
}
