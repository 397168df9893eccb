/*
 * Two bodies for an account's order source: the full record that is read back, and the body used
 * to update it.
 */
package orders_dtos.orders.ordersource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

public interface OrderSourceDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderSourceDTO {
    private AccountDTOs.AccountId accountId;
    private String source;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderSourceConfigurationRequestDTO {
    /**
     * Holds only the source, because on update the account id goes in the request path, as the
     * tests show with /addUpdate/7.
     */
    private String source;
  }
}
