/*
 * The tracking level an account reads back, and the body that sets it. Each carries the account id
 * with the level as a plain string, such as "COLOR" or "SIZE" in the tests.
 */
package orders_dtos.orders.ordertrackinglevel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

public interface OrderTrackingLevelDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderTrackingLevelResponseDTO {
    private AccountDTOs.AccountId accountId;
    private String trackingLevel;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class AddEditOrderTrackingLevelRequestDTO {
    /**
     * Same fields as the response. The update sends account_id in the body even though the request
     * path also holds the account.
     */
    private AccountDTOs.AccountId accountId;
    private String trackingLevel;
  }
}
