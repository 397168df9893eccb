/*
 * Holds an account id with a list of order item ids, decoded from snake_case JSON through the
 * Lombok builder. Both fields are null-checked on every decode and on every build().
 */
package orders_dtos.orders.orderitemupdates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions;

public interface OrderItemUpdateDTOs {

  @Data
  @Builder
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonDeserialize(builder = AccountOrderItemUpdateDTO.AccountOrderItemUpdateDTOBuilder.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  @JsonInclude(JsonInclude.Include.NON_NULL)
  final class AccountOrderItemUpdateDTO {

    @NonNull
    private final AccountDTOs.AccountId accountId;

    /**
     * Only the list reference is checked, so an empty list, or one holding null elements, still
     * builds.
     */
    @NonNull
    private final List<OrderItemIdDefinitions.BaseOrderItemId> orderItemIds;

    /**
     * Snake_case naming is repeated on the builder because Jackson reads it separately. The empty
     * prefix matches setter names like orderItemIds(...).
     */
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountOrderItemUpdateDTOBuilder {

    }
  }
}
